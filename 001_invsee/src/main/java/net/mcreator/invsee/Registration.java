/*
 * Registers the inventory-viewing commands on the server command dispatcher whenever Forge fires
 * its command registration event for the inv_see mod.
 */
package net.mcreator.invsee;

import net.mcreator.invsee.command.InvSeeCommand;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "inv_see")
public class Registration {

	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		InvSeeCommand.register(event.getDispatcher());
	}
}
