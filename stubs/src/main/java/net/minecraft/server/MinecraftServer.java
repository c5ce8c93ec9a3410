// Stand-in of the game server: built by the host on a world folder; it runs no game.
package net.minecraft.server;

import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
	public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	private final Path worldFolder;
	private final PlayerList playerList = new PlayerList();
	private final GameProfileCache profileCache;
	private final MinecraftSessionService sessionService = new MinecraftSessionService();

	public MinecraftServer(Path worldFolder) {
		this.worldFolder = worldFolder;
		// Reads usercache.json from the world folder; the game keeps that file in the server's own
		// folder instead.
		this.profileCache = new GameProfileCache(worldFolder.resolve("usercache.json"));
	}

	/** getPlayerList */
	public PlayerList m_6846_() {
		return playerList;
	}

	/** getProfileCache */
	public GameProfileCache m_129927_() {
		return profileCache;
	}

	/** getSessionService */
	public MinecraftSessionService m_129925_() {
		return sessionService;
	}

	/** getWorldPath */
	public Path m_129843_(LevelResource resource) {
		return worldFolder.resolve(resource.id);
	}
}
