/*
 * Subscribes to the Forge event bus for command registration, and each time that event fires,
 * InvSeeCommand and EnderseeCommand add their commands to the event's dispatcher.
 */
package net.mcreator.invsee;

import net.mcreator.invsee.command.EnderseeCommand;
import net.mcreator.invsee.command.InvSeeCommand;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "inv_see")
public class Registration
{
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event)
    {
        InvSeeCommand.register(event.getDispatcher());
        EnderseeCommand.register(event.getDispatcher());
    }
}
