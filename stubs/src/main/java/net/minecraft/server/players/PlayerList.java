// Stand-in of the game's PlayerList: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final List<ServerPlayer> players = new ArrayList<>();

	/** getPlayers */
	public List<ServerPlayer> m_11314_() {
		return players;
	}

	/** getPlayer */
	public ServerPlayer m_11259_(UUID id) {
		return players.stream().filter(player -> player.m_36316_().getId().equals(id)).findFirst().orElse(null);
	}

	/** getPlayerByName, ignoring case */
	public ServerPlayer m_11255_(String name) {
		return players.stream().filter(player -> player.m_6302_().equalsIgnoreCase(name)).findFirst().orElse(null);
	}
}
