/*
 * Checks /invsee and /endersee on online Steve and on Alex, whose data is only a playerdata file
 * named by the id that usercache.json gives his name. Each test starts a fresh host on a temporary
 * world holding that list, Alex's file and two other data files, with Admin (operator) and Steve
 * online. The printed lists give the layout: target slots first, then the viewer's main rows from
 * 45 and hotbar from 72, or from 27 and 54 in the ender chest view. Offline /invsee writes the
 * file when the view closes, offline /endersee after each change.
 */
package net.mcreator.invsee.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import example.StandInServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Both commands, run as players type them on a host that starts the mod as Forge does. */
class InvSeeAndEnderseeTest {
	/**
	 * Alex's id, both in usercache.json and as the name of his playerdata file.
	 */
	private static final String ALEX = "6f2b3c1e-2a6f-4c5e-9a4b-1d2e3f4a5b6c";

	private StandInServer host;
	private ServerPlayer admin;
	private ServerPlayer steve;
	private Path alexFile;

	@BeforeEach
	void start(@TempDir Path world) throws Exception {
		Files.writeString(world.resolve("usercache.json"), "[{\"name\":\"Alex\",\"uuid\":\"" + ALEX + "\"},"
				+ "{\"name\":\"Sam\",\"uuid\":\"3d4e5f60-7182-4394-a5b6-c7d8e9f00112\"}]");
		Files.createDirectories(world.resolve("playerdata"));
		// Neither this file, named by no id, nor the next one, whose id has no cached name, shows
		// up in the suggestions.
		Files.writeString(world.resolve("playerdata/not-a-uuid.dat"), "");
		Files.writeString(world.resolve("playerdata/0f0e0d0c-0b0a-4908-8706-050403020100.dat"), "");
		CompoundTag shieldTag = new CompoundTag();
		shieldTag.m_128344_("Damage", (byte) 3);
		// The extra Damage tag must survive the rewrite on close.
		CompoundTag shield = item(-106, "minecraft:shield", 1);
		shield.m_128365_("tag", shieldTag);
		CompoundTag data = new CompoundTag();
		data.m_128365_("Inventory", list(item(0, "minecraft:stone", 10), item(9, "minecraft:oak_log", 5), item(100, "minecraft:iron_boots", 1), shield));
		data.m_128365_("EnderItems", list(item(0, "minecraft:diamond", 3)));
		data.m_128344_("XpLevel", (byte) 5);
		alexFile = world.resolve("playerdata/" + ALEX + ".dat");
		try (OutputStream out = Files.newOutputStream(alexFile)) {
			NbtIo.m_128947_(data, out);
		}
		host = new StandInServer(world);
		host.run("join Admin");
		host.run("join Steve");
		host.run("op Admin");
		admin = host.server.m_6846_().m_11255_("Admin");
		steve = host.server.m_6846_().m_11255_("Steve");
	}

	private static CompoundTag item(int slot, String id, int count) {
		// (byte) keeps -106 and 100 as they are, since both lie in -128..127.
		CompoundTag tag = new ItemStack(id, count).m_41739_(new CompoundTag());
		tag.m_128344_("Slot", (byte) slot);
		return tag;
	}

	private static ListTag list(CompoundTag... tags) {
		ListTag list = new ListTag();
		for (CompoundTag tag : tags) {
			list.add(tag);
		}
		return list;
	}

	private CompoundTag alexData() throws IOException {
		try (InputStream in = Files.newInputStream(alexFile)) {
			return NbtIo.m_128939_(in);
		}
	}

	/** The items of a list in Alex's file, as "slot id xcount". */
	private List<String> alexItems(String key) throws IOException {
		ListTag list = alexData().m_128437_(key, 10);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			CompoundTag tag = list.m_128728_(i);
			items.add(tag.m_128445_("Slot") + " " + tag.getString("id") + " x" + tag.m_128445_("Count"));
		}
		return items;
	}

	private String expect(String line, String... parts) {
		String out = host.run(line);
		for (String part : parts) {
			assertTrue(out.contains(part), "'" + part + "' missing from:\n" + out);
		}
		return out;
	}

	@Test
	void invseeOnlineShowsTheLiveInventoryAndTradesOnlyTheViewersRows() {
		steve.m_150109_().m_6836_(0, new ItemStack("minecraft:apple", 2));
		steve.m_150109_().m_6836_(9, new ItemStack("minecraft:stone", 3));
		steve.m_150109_().m_6836_(36, new ItemStack("minecraft:iron_boots", 1));
		steve.m_150109_().m_6836_(40, new ItemStack("minecraft:shield", 1));
		admin.m_150109_().m_6836_(0, new ItemStack("minecraft:dirt", 4));
		admin.m_150109_().m_6836_(9, new ItemStack("minecraft:sand", 6));
		// Steve's slot 9 shows at 0 and slot 0 at 27, while 36 and 40 keep their numbers; Admin's
		// slots 9 and 0 show at 45 and 72.
		expect("Admin /invsee Steve", "Admin sees Steve's Inventory: [0] minecraft:stone x3 [27] minecraft:apple x2"
				+ " [36] minecraft:iron_boots x1 [40] minecraft:shield x1 [45] minecraft:sand x6 [72] minecraft:dirt x4\n",
				"Admin: Viewing Steve's inventory (admin mode)");
		// A client builds the chest menu of the type with rows x 9 + 36 slots, matched by index.
		assertEquals(admin.containerMenu.menuType.rows * 9 + 36, admin.containerMenu.f_38839_.size());
		// Shift on Steve's apple leaves it at 27, while the next two move Admin's items between
		// its main rows and hotbar (45 to 73, 72 to 45).
		expect("Admin shift 27", "[27] minecraft:apple x2");
		expect("Admin shift 45", "[73] minecraft:sand x6");
		expect("Admin shift 72", "[45] minecraft:dirt x4");
		// Plain moves still reach Steve: menu 0 is his slot 9.
		expect("Admin move 0 46", "[46] minecraft:stone x3");
		assertTrue(steve.m_150109_().m_8020_(9).m_41619_());
		host.run("quit Steve");
		assertNull(admin.containerMenu);
	}

	@Test
	void invseeOfflineEditsThePlayerFileOnClose() throws IOException {
		// The title keeps the typed spelling; file slot 9 shows at 0, slot 0 at 27, 100 at 36 and
		// -106 at 40.
		expect("Admin /invsee alex", "Admin sees alex's Inventory (Offline): [0] minecraft:oak_log x5 [27] minecraft:stone x10"
				+ " [36] minecraft:iron_boots x1 [40] minecraft:shield x1\n", "Admin: Viewing alex's offline inventory (admin mode)");
		assertEquals(admin.containerMenu.menuType.rows * 9 + 36, admin.containerMenu.f_38839_.size());
		// The stone goes to Admin and back to menu 35, the boots from 36 to 39.
		host.run("Admin move 27 45");
		host.run("Admin move 36 39");
		host.run("Admin move 45 35");
		// Until the view closes the file still holds slots 9, 100 and -106 unchanged.
		assertEquals(List.of("9 minecraft:oak_log x5", "100 minecraft:iron_boots x1", "-106 minecraft:shield x1"), alexItems("Inventory").subList(1, 4));
		expect("Admin close", "Admin: Changes to alex's inventory have been saved.");
		// Menu 35 is saved as file slot 8 and menu 39 as 103.
		assertEquals(List.of("8 minecraft:stone x10", "9 minecraft:oak_log x5", "103 minecraft:iron_boots x1", "-106 minecraft:shield x1"), alexItems("Inventory"));
		CompoundTag data = alexData();
		// Data the view does not show, here XpLevel, the ender items and the shield's Damage,
		// survives the rewrite.
		assertEquals(5, data.m_128445_("XpLevel"));
		assertEquals(List.of("0 minecraft:diamond x3"), alexItems("EnderItems"));
		CompoundTag shield = data.m_128437_("Inventory", 10).m_128728_(3);
		assertEquals(3, ((CompoundTag) shield.tags.get("tag")).m_128445_("Damage"));
		// Alex logs in with the view open: the view closes and its edits go to the live inventory.
		host.run("Admin /invsee Alex");
		// Alex's live slot 9 ends empty while his file still lists the log, so the save on join
		// went to the live inventory.
		host.run("Admin move 0 46");
		expect("join Alex", "Admin: Changes to Alex's inventory have been saved.");
		assertNull(admin.containerMenu);
		ServerPlayer alex = host.server.m_6846_().m_11255_("Alex");
		assertEquals("minecraft:stone", alex.m_150109_().m_8020_(8).id);
		assertTrue(alex.m_150109_().m_8020_(9).m_41619_());
		assertEquals("9 minecraft:oak_log x5", alexItems("Inventory").get(1));
	}

	@Test
	void invseeRefusesItsUserAndPlayersWithoutData() throws IOException {
		// Matched against Admin without regard to case.
		expect("Admin /invsee aDMIN", "Admin: You cannot use /invsee on yourself!");
		// Nobody is not in usercache.json; Sam is, but has no player file.
		expect("Admin /invsee Nobody", "Admin: Player 'Nobody' not found!");
		expect("Admin /invsee Sam", "Admin: No data found for player 'Sam'!");
		assertNull(admin.containerMenu);
	}

	@Test
	void invseeSuggestsOnlineAndCachedOfflinePlayers() {
		// Online players come first, then Alex, the only cached name with a player file; Admin is
		// offered though /invsee refuses it.
		assertEquals("Admin suggestions: Admin, Steve, Alex\n", host.run("Admin tab /invsee"));
	}

	@Test
	void enderseeOnlineEditsTheLiveEnderChest() {
		steve.m_36327_().m_6836_(26, new ItemStack("minecraft:diamond", 3));
		expect("Admin /endersee STEVE", "Admin sees Steve's Ender Chest: [26] minecraft:diamond x3\n", "Admin: Editing Steve's ender chest");
		// Menu 27 is Admin's slot 9, the first past the 27 ender slots.
		host.run("Admin move 26 27");
		assertTrue(steve.m_36327_().m_8020_(26).m_41619_());
		host.run("quit Steve");
		assertNull(admin.containerMenu);
	}

	@Test
	void enderseeOfflineSavesEachChangeAndOnClose() throws IOException {
		expect("Admin /endersee Alex", "Admin sees Alex's Ender Chest (Offline): [0] minecraft:diamond x3\n", "Admin: Editing Alex's offline ender chest");
		// Menu 30 is Admin's, so the diamond is gone from the file at once.
		host.run("Admin move 0 30");
		assertEquals(List.of(), alexItems("EnderItems"));
		host.run("Admin move 30 26");
		assertEquals(List.of("26 minecraft:diamond x3"), alexItems("EnderItems"));
		host.run("Admin close");
		assertEquals(List.of("26 minecraft:diamond x3"), alexItems("EnderItems"));
		assertEquals(4, alexItems("Inventory").size());
		host.run("Admin /endersee Alex");
		host.run("join Alex");
		assertNull(admin.containerMenu);
		expect("Admin /endersee Nobody", "Admin: Player 'Nobody' not found!");
	}

	@Test
	void enderseeShiftClickFollowsTheLayoutInBothMenus() {
		// Alex's file also holds a diamond in ender slot 0, so both passes expect the same
		// results.
		steve.m_36327_().m_6836_(0, new ItemStack("minecraft:diamond", 3));
		for (String target : List.of("Steve", "Alex")) {
			admin.m_150109_().m_6836_(0, new ItemStack("minecraft:gold_ingot", 1));
			admin.m_150109_().m_6836_(9, new ItemStack("minecraft:stone", 2));
			admin.m_150109_().m_6836_(35, new ItemStack("minecraft:apple", 7));
			host.run("Admin /endersee " + target);
			// Diamond goes from ender slot 0 to Admin's last hotbar slot 62; apple from 53 and
			// stone from 27 go to hotbar 55 and 56; gold from hotbar 54 to main 27.
			expect("Admin shift 0", "[62] minecraft:diamond x3");
			expect("Admin shift 53", "[55] minecraft:apple x7");
			expect("Admin shift 27", "[56] minecraft:stone x2");
			expect("Admin shift 54", "[27] minecraft:gold_ingot x1");
			// The first pass leaves the diamond at Admin's slot 8 (menu 62), where the second pass
			// expects it to land again.
			for (int slot = 0; slot < 36; slot++) {
				admin.m_150109_().m_6836_(slot, ItemStack.f_41583_);
			}
		}
	}

	@Test
	void enderseeRefusesItsUserAndNonOperators() {
		expect("Admin /endersee admin", "Admin: You cannot use /endersee on yourself!");
		expect("Steve /endersee Admin", "Steve: Unknown or incomplete command");
		expect("Steve /invsee Admin", "Steve: Unknown or incomplete command");
		assertNull(admin.containerMenu);
		assertNull(steve.containerMenu);
	}
}
