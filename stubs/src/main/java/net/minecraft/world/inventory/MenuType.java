// Stand-in of the game's MenuType: which chest screen a menu uses.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
	/** GENERIC_9x3 */
	public static final MenuType<ChestMenu> f_39959_ = new MenuType<>();
	/** GENERIC_9x5 */
	public static final MenuType<ChestMenu> f_39961_ = new MenuType<>();
	/** GENERIC_9x6 */
	public static final MenuType<ChestMenu> f_39962_ = new MenuType<>();
}
