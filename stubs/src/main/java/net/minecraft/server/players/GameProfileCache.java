// Stand-in of the game's GameProfileCache, over the world folder's usercache.json (read with gson).
package net.minecraft.server.players;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

public class GameProfileCache {
	private final Path file;
	private List<GameProfile> profiles;

	public GameProfileCache(Path file) {
		this.file = file;
		m_10976_();
	}

	/** get(name), ignoring case */
	public Optional<GameProfile> m_10996_(String name) {
		// Searches only the file's entries; the game's cache also asks the profile service for
		// unknown names.
		return profiles.stream().filter(profile -> profile.getName().equalsIgnoreCase(name)).findFirst();
	}

	/** get(uuid) */
	public Optional<GameProfile> m_11002_(UUID id) {
		return profiles.stream().filter(profile -> profile.getId().equals(id)).findFirst();
	}

	/** load: reads the file again and returns its entries */
	public List<GameProfile> m_10976_() {
		List<GameProfile> read = new ArrayList<>();
		if (Files.exists(file)) {
			try (Reader reader = Files.newBufferedReader(file)) {
				for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
					JsonObject entry = element.getAsJsonObject();
					// Entries never expire here, as expiresOn is not read.
					read.add(new GameProfile(UUID.fromString(entry.get("uuid").getAsString()), entry.get("name").getAsString()));
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		profiles = read;
		return read;
	}
}
