// Example host, standing in for the game server and Forge's loader: starts the inv_see part on its
// class path over a world folder, then runs each line of standard input as one thing a player or
// the console does, and prints what the players would see.
package example;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class StandInServer {
	public final MinecraftServer server;

	public StandInServer(Path worldFolder) throws Exception {
		server = new MinecraftServer(worldFolder);
		loadMods();
	}

	public static void main(String[] args) throws Exception {
		StandInServer host = new StandInServer(Path.of(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			System.out.print(host.run(line));
		}
	}

	/** What Forge does at start: creates the @Mod classes of each mod jar, then calls its subscribers. */
	private void loadMods() throws Exception {
		List<Class<?>> classes = new ArrayList<>();
		for (URL url : Collections.list(getClass().getClassLoader().getResources("META-INF/mods.toml"))) {
			Path root = url.getProtocol().equals("jar")
					? FileSystems.newFileSystem(Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI())).getPath("/")
					: Path.of(url.toURI()).getParent().getParent();
			try (Stream<Path> files = Files.walk(root)) {
				for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
					String name = root.relativize(file).toString().replace('/', '.');
					classes.add(Class.forName(name.substring(0, name.length() - ".class".length())));
				}
			}
		}
		for (Class<?> modClass : classes) {
			if (modClass.isAnnotationPresent(Mod.class)) {
				modClass.getConstructor().newInstance();
			}
		}
		RegisterCommandsEvent event = new RegisterCommandsEvent(server.dispatcher);
		for (Class<?> subscriber : classes) {
			if (subscriber.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
				for (Method method : subscriber.getMethods()) {
					// Forge dispatches through its event bus and honours the annotation's
					// settings; this host only invokes public static @SubscribeEvent methods of
					// @Mod.EventBusSubscriber classes whose first parameter is
					// RegisterCommandsEvent, once each.
					if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes()[0] == RegisterCommandsEvent.class) {
						method.invoke(null, event);
					}
				}
			}
		}
	}

	/** Runs one input line and returns what it prints. */
	public String run(String line) {
		StringBuilder out = new StringBuilder();
		String[] words = line.trim().split(" +");
		try {
			switch (words[0]) {
				case "join" -> server.m_6846_().m_11314_().add(new ServerPlayer(server, server.m_129927_().m_10996_(words[1])
						.orElseGet(() -> new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)), words[1]))));
				case "quit" -> {
					ServerPlayer player = player(words[1]);
					player.closeContainer();
					server.m_6846_().m_11314_().remove(player);
					player.removed = true;
				}
				case "op" -> player(words[1]).permissionLevel = 4;
				case "give" -> give(player(words[1]).m_150109_(), new ItemStack(words[2], Integer.parseInt(words[3])));
				default -> act(player(words[0]), words, line.trim().substring(words[0].length()).trim(), out);
			}
		} catch (RuntimeException e) {
			out.append("error: ").append(e.getMessage()).append('\n');
		}
		// As each server tick does: a menu that is no longer valid for its player is closed.
		for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
			if (player.containerMenu != null && !player.containerMenu.m_6875_(player)) {
				player.closeContainer();
			}
		}
		for (ServerPlayer player : server.m_6846_().m_11314_()) {
			player.messages.forEach(message -> out.append(player.m_6302_()).append(": ").append(message).append('\n'));
			player.messages.clear();
		}
		return out.toString();
	}

	private ServerPlayer player(String name) {
		ServerPlayer player = server.m_6846_().m_11255_(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private static void give(Inventory inventory, ItemStack stack) {
		for (int i = 0; i < 36; i++) {
			if (inventory.m_8020_(i).m_41619_()) {
				inventory.m_6836_(i, stack);
				return;
			}
		}
		throw new IllegalStateException("the inventory is full");
	}

	private void act(ServerPlayer player, String[] words, String rest, StringBuilder out) {
		AbstractContainerMenu menu = player.containerMenu;
		boolean click = words.length > 1 && (words[1].equals("shift") || words[1].equals("move"));
		if (rest.startsWith("/") || words[1].equals("tab")) {
			CommandSourceStack source = new CommandSourceStack(server, player, player.permissionLevel);
			String text = rest.substring(rest.indexOf('/') + 1);
			try {
				if (rest.startsWith("/")) {
					server.dispatcher.execute(text, source);
				} else {
					List<String> suggestions = server.dispatcher.suggest(text.contains(" ") ? text : text + " ", source);
					out.append(player.m_6302_()).append(" suggestions: ").append(String.join(", ", suggestions)).append('\n');
				}
			} catch (CommandSyntaxException e) {
				player.m_213846_(Component.m_237113_(e.getMessage()));
			}
		} else if (words[1].equals("shift")) {
			menu.m_7648_(player, Integer.parseInt(words[2]));
		} else if (words[1].equals("move")) {
			// Unlike a client's clicks, which go through the menu's click handling, a move takes
			// the whole stack from one slot into another and refuses a filled target instead of
			// merging or swapping.
			Slot from = menu.f_38839_.get(Integer.parseInt(words[2]));
			Slot to = menu.f_38839_.get(Integer.parseInt(words[3]));
			if (to.m_6657_() || !to.m_5857_(from.m_7993_())) {
				throw new IllegalArgumentException("menu slot " + to.index + " is not empty or takes no item");
			}
			ItemStack taken = from.m_6201_(from.m_7993_().m_41613_());
			from.m_142406_(player, taken);
			to.m_5852_(taken);
		} else if (words[1].equals("close")) {
			player.closeContainer();
		} else {
			throw new IllegalArgumentException("unknown line: " + String.join(" ", words));
		}
		if (player.containerMenu != null && (click || player.containerMenu != menu)) {
			out.append(player.m_6302_()).append(" sees ").append(player.menuTitle.getString()).append(':');
			for (Slot slot : player.containerMenu.f_38839_) {
				if (slot.m_6657_()) {
					out.append(" [").append(slot.index).append("] ").append(slot.m_7993_().id).append(" x").append(slot.m_7993_().m_41613_());
				}
			}
			out.append('\n');
		}
	}
}
