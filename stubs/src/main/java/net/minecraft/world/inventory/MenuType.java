// Stand-in of the game's MenuType: which chest screen a menu uses. A client builds that screen's
// menu with rows x 9 container slots and the player's 36 slots, and matches the server's by index.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
	public final int rows;

	/** GENERIC_9x3 */
	public static final MenuType<ChestMenu> f_39959_ = new MenuType<>(3);
	/** GENERIC_9x5 */
	public static final MenuType<ChestMenu> f_39961_ = new MenuType<>(5);
	/** GENERIC_9x6 */
	public static final MenuType<ChestMenu> f_39962_ = new MenuType<>(6);

	private MenuType(int rows) {
		this.rows = rows;
	}
}
