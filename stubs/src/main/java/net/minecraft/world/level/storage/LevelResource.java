// Stand-in of the game's LevelResource: a folder inside the world folder.
package net.minecraft.world.level.storage;

public class LevelResource {
	/** PLAYER_DATA_DIR */
	public static final LevelResource f_78176_ = new LevelResource("playerdata");

	public final String id;

	public LevelResource(String id) {
		this.id = id;
	}
}
