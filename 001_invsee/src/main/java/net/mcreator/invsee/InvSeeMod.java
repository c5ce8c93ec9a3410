/*
 * Marks this empty class as the Forge mod with id inv_see.
 */
package net.mcreator.invsee;

import net.minecraftforge.fml.common.Mod;

@Mod("inv_see")
public class InvSeeMod {
}
