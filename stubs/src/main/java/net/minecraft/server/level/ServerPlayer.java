// Stand-in of the game's ServerPlayer: a player with an inventory, an ender chest, an open menu
// and the messages shown to it; there is no client, so nothing is sent anywhere.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public int permissionLevel;
	public final List<String> messages = new ArrayList<>();
	public AbstractContainerMenu containerMenu;
	public Component menuTitle;
	private final GameProfile profile;
	private final Inventory inventory = new Inventory(this);
	private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
	private int containerCounter;

	/** inventoryMenu: the player's own slots */
	public final AbstractContainerMenu f_36095_ = new ChestMenu(null, 0, inventory, new SimpleContainer(0), 0);

	public ServerPlayer(MinecraftServer server, GameProfile profile) {
		this.server = server;
		this.profile = profile;
	}

	@Override
	public MinecraftServer m_20194_() {
		return server;
	}

	/** getScoreboardName */
	public String m_6302_() {
		return profile.getName();
	}

	/** getGameProfile */
	public GameProfile m_36316_() {
		return profile;
	}

	/** getInventory */
	public Inventory m_150109_() {
		return inventory;
	}

	/** getEnderChestInventory */
	public PlayerEnderChestContainer m_36327_() {
		return enderChest;
	}

	/** sendSystemMessage */
	public void m_213846_(Component message) {
		messages.add(message.getString());
	}

	/** openMenu: closes the open menu, then opens the provider's */
	public void m_5893_(MenuProvider provider) {
		closeContainer();
		containerCounter = containerCounter % 100 + 1;
		containerMenu = provider.createMenu(containerCounter, inventory, this);
		menuTitle = provider.getDisplayName();
	}

	public void closeContainer() {
		if (containerMenu != null) {
			containerMenu.m_6877_(this);
			containerMenu = null;
		}
	}
}
