/*
 * Drives the mod's /invsee and /endersee through StandInServer lines such as "Admin /invsee
 * Steve", "Admin move 9 45" and "Admin shift 40", then checks the slot lists the host prints and
 * Steve's live containers. Each test starts a fresh host on an empty temporary world with Admin
 * and Steve online, and only Admin made operator. The printed lists show the menu's target slots
 * first and the viewer's own slots after them.
 */
package net.mcreator.invsee.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import example.StandInServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Both commands, run as players type them on a host that starts the mod as Forge does. */
class InvSeeCommandTest {
	private StandInServer host;
	private ServerPlayer admin;
	private ServerPlayer steve;

	@BeforeEach
	void start(@TempDir Path world) throws Exception {
		host = new StandInServer(world);
		host.run("join Admin");
		host.run("join Steve");
		host.run("op Admin");
		admin = host.server.m_6846_().m_11255_("Admin");
		steve = host.server.m_6846_().m_11255_("Steve");
	}

	/**
	 * Each part is searched for on its own, so their order in the output is not checked; the whole
	 * output is returned for further checks.
	 */
	private String expect(String line, String... parts) {
		String out = host.run(line);
		for (String part : parts) {
			assertTrue(out.contains(part), "'" + part + "' missing from:\n" + out);
		}
		return out;
	}

	@Test
	void invseeShowsAndEditsTheLiveInventory() {
		steve.m_150109_().m_6836_(0, new ItemStack("minecraft:apple", 2));
		steve.m_150109_().m_6836_(9, new ItemStack("minecraft:stone", 3));
		steve.m_150109_().m_6836_(36, new ItemStack("minecraft:iron_boots", 1));
		steve.m_150109_().m_6836_(39, new ItemStack("minecraft:iron_helmet", 1));
		steve.m_150109_().m_6836_(40, new ItemStack("minecraft:shield", 1));
		// give puts the dirt in Admin's first empty slot of 0-35, here slot 0.
		host.run("give Admin minecraft:dirt 4");
		// Steve's slots 0, 9 and 40 keep their numbers while 36 and 39 show swapped; Admin's dirt
		// shows at 72, in the viewer's part past Steve's slots.
		expect("Admin /invsee Steve", "Admin sees Steve's Inventory: [0] minecraft:apple x2 [9] minecraft:stone x3"
				+ " [36] minecraft:iron_helmet x1 [39] minecraft:iron_boots x1 [40] minecraft:shield x1 [72] minecraft:dirt x4");
		// A client builds the chest menu of the type with rows x 9 + 36 slots, matched by index.
		assertEquals(admin.containerMenu.menuType.rows * 9 + 36, admin.containerMenu.f_38839_.size());
		// The host catches the refusal and prints it as an error line, so the test goes on with
		// nothing moved.
		expect("Admin move 72 41", "error: menu slot 41 is not empty or takes no item");
		// Menu 45 lies in Admin's part, so Steve's slot 9 must be empty afterwards.
		expect("Admin move 9 45", "[45] minecraft:stone x3");
		assertTrue(steve.m_150109_().m_8020_(9).m_41619_());
		expect("Admin move 72 35", "[35] minecraft:dirt x4");
		assertEquals("minecraft:dirt", steve.m_150109_().m_8020_(35).id);
		// Quitting makes the open view invalid for Admin, and the host's end-of-line pass closes
		// it.
		host.run("quit Steve");
		assertNull(admin.containerMenu);
	}

	@Test
	void enderseeShowsAndEditsTheLiveEnderChest() {
		steve.m_36327_().m_6836_(5, new ItemStack("minecraft:diamond", 3));
		expect("Admin /endersee Steve", "Admin sees Steve's Ender Chest: [5] minecraft:diamond x3\n");
		expect("Admin move 5 30", "[30] minecraft:diamond x3");
		assertTrue(steve.m_36327_().m_8020_(5).m_41619_());
		host.run("quit Steve");
		assertNull(admin.containerMenu);
	}

	@Test
	void shiftClickMovesBetweenTargetAndViewer() {
		steve.m_150109_().m_6836_(40, new ItemStack("minecraft:shield", 1));
		host.run("give Admin minecraft:dirt 4");
		host.run("Admin /invsee Steve");
		// The shield leaves Steve's slot 40 for menu 71 in Admin's part; the dirt then goes the
		// other way into Steve's slot 0.
		expect("Admin shift 40", "[71] minecraft:shield x1");
		expect("Admin shift 72", "[0] minecraft:dirt x4");
		assertEquals("minecraft:dirt", steve.m_150109_().m_8020_(0).id);
	}

	@Test
	void onlyOperatorsSeeOnlinePlayers() {
		// The command's requirement fails for Steve, so the dispatcher finds no child and its
		// message goes to Steve.
		expect("Steve /invsee Admin", "Steve: Unknown or incomplete command");
		expect("Steve /endersee Admin", "Steve: Unknown or incomplete command");
		assertNull(steve.containerMenu);
		// Alex never joins this world, so neither command finds him and no menu opens.
		expect("Admin /invsee Alex", "Admin: No player was found");
		expect("Admin /endersee Alex", "Admin: No player was found");
		assertNull(admin.containerMenu);
	}
}
