/*
 * Registers two commands, invsee and endersee, each taking one player argument, and opens a menu
 * on the caller that shows the target's inventory or ender chest. Each command builds a
 * SimpleMenuProvider whose factory creates the menu from the viewer's own inventory plus the
 * target's container. InvSeeContainerMenu puts the target's slots and the viewer's slots into one
 * menu, and its quick-move sends stacks between those two sections. EnderSeeContainerMenu reuses
 * ChestMenu over the ender chest. Both menus stay valid only while the target's m_213877_ check is
 * false.
 */
package net.mcreator.invsee.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class InvSeeCommand {

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// Both commands share one shape: a literal, a requires check on m_6761_(2), and a single
		// player argument resolved by EntityArgument before the execute method runs.
		dispatcher.register(Commands.m_82127_("invsee").requires(source -> source.m_6761_(2))
				.then(Commands.m_82129_("player", EntityArgument.m_91466_())
						.executes(context -> executeInvSee(context, EntityArgument.m_91474_(context, "player")))));

		dispatcher.register(Commands.m_82127_("endersee").requires(source -> source.m_6761_(2))
				.then(Commands.m_82129_("player", EntityArgument.m_91466_())
						.executes(context -> executeEnderSee(context, EntityArgument.m_91474_(context, "player")))));
	}

	private static int executeInvSee(CommandContext<CommandSourceStack> context, ServerPlayer targetPlayer) throws CommandSyntaxException {
		// The menu opens for the command's source, while targetPlayer only supplies the contents.
		ServerPlayer sourcePlayer = context.getSource().m_81375_();

		SimpleMenuProvider menuProvider = new SimpleMenuProvider(
				(containerId, playerInventory, player) -> new InvSeeContainerMenu(containerId, playerInventory, targetPlayer.m_150109_()),
				Component.m_237113_(targetPlayer.m_6302_() + "'s Inventory")
		);

		sourcePlayer.m_5893_(menuProvider);

		// The command result is always 1, whichever player is targeted.
		return 1;
	}

	private static int executeEnderSee(CommandContext<CommandSourceStack> context, ServerPlayer targetPlayer) throws CommandSyntaxException {
		ServerPlayer sourcePlayer = context.getSource().m_81375_();

		SimpleMenuProvider menuProvider = new SimpleMenuProvider(
				(containerId, playerInventory, player) -> new EnderSeeContainerMenu(containerId, playerInventory, targetPlayer.m_36327_(), targetPlayer),
				Component.m_237113_(targetPlayer.m_6302_() + "'s Ender Chest")
		);

		sourcePlayer.m_5893_(menuProvider);

		return 1;
	}

	public static class InvSeeContainerMenu extends AbstractContainerMenu {
		private final Inventory sourceInventory;
		/**
		 * Kept so that m_6875_ can reach the target through f_35978_.
		 */
		private final Inventory targetInventory;

		/**
		 * Menu slot order: 0-8 target hotbar, 9-35 target main, 36-39 armor, 40 offhand, 41-44
		 * locked, 45-71 viewer main, 72-80 viewer hotbar. The quick-move ranges below depend on
		 * this order.
		 */
		public InvSeeContainerMenu(int containerId, Inventory sourceInventory, Inventory targetInventory) {
			super(MenuType.f_39961_, containerId);
			this.sourceInventory = sourceInventory;
			this.targetInventory = targetInventory;

			for (int i = 0; i < 9; ++i) {
				// Hotbar slot i sits at x = 8 + i*18, so container index 8 is drawn at x 152, y
				// 142.
				this.m_38897_(new Slot(targetInventory, i, 8 + i * 18, 142));
			}

			for (int i = 0; i < 3; ++i) {
				for (int j = 0; j < 9; ++j) {
					// Container index is 9 + i*9 + j, so row 2, column 4 maps to 9 + 18 + 4 = 31.
					this.m_38897_(new Slot(targetInventory, 9 + i * 9 + j, 8 + j * 18, 84 + i * 18));
				}
			}

			// Armor slots, listed from helmet down to boots
			for (int i = 0; i < 4; ++i) {
				// i = 0 maps to container index 39 at y 26, and i = 3 maps to index 36 at y 80.
				this.m_38897_(new Slot(targetInventory, 36 + (3 - i), 172, 26 + i * 18));
			}

			// Offhand slot
			this.m_38897_(new Slot(targetInventory, 40, 172, 106));

			// Four empty slots that take no item end the fifth row: a client builds this five-row
			// chest menu with 45 + 36 slots and matches them to these by index.
			SimpleContainer filler = new SimpleContainer(4);
			for (int i = 0; i < 4; ++i) {
				this.m_38897_(new Slot(filler, i, 172, 124 + i * 18) {
					@Override
					public boolean m_5857_(ItemStack stack) {
						return false;
					}
				});
			}

			for (int i = 0; i < 3; ++i) {
				for (int j = 0; j < 9; ++j) {
					// The viewer's main slots become menu indices 45-71 and keep their own
					// container indices 9-35.
					this.m_38897_(new Slot(sourceInventory, 9 + i * 9 + j, 8 + j * 18, 174 + i * 18));
				}
			}

			for (int i = 0; i < 9; ++i) {
				// These are added last, so the viewer's hotbar ends up at menu indices 72-80.
				this.m_38897_(new Slot(sourceInventory, i, 8 + i * 18, 232));
			}
		}

		@Override
		public boolean m_6875_(Player player) {
			// Once the target has logged out, its saved data no longer follows this inventory.
			return !this.targetInventory.f_35978_.m_213877_();
		}

		@Override
        public ItemStack m_7648_(Player player, int index) {
            ItemStack original = ItemStack.f_41583_;
            Slot slot = this.f_38839_.get(index);
            if (slot != null && slot.m_6657_()) {
                ItemStack stack = slot.m_7993_();
                // original keeps the pre-move state for the count check and the return value.
                original = stack.m_41777_();
                // Stacks from target slots (0-40) are tried only in range 45 to 72, the viewer's
                // main slots, never its hotbar at 72-80.
                if (index < 41) {
                    if (!this.m_38903_(stack, 45, 72, true)) {
                        return ItemStack.f_41583_;
                    }
                } else if (!this.m_38903_(stack, 0, 41, false)) {
                    return ItemStack.f_41583_;
                }

                if (stack.m_41619_()) {
                    slot.m_5852_(ItemStack.f_41583_);
                } else {
                    slot.m_6654_();
                }

                // If the count did not change, nothing moved: a stack of 64 that is still 64
                // returns empty.
                if (stack.m_41613_() == original.m_41613_()) {
                    return ItemStack.f_41583_;
                }

                slot.m_142406_(player, stack);
            }

            // Returns the copy taken before the move, not the remaining stack.
            return original;
        }
	}

	public static class EnderSeeContainerMenu extends ChestMenu {
		/**
		 * Held for m_6875_, because the ender chest container alone is not checked.
		 */
		private final Player targetPlayer;

		public EnderSeeContainerMenu(int containerId, Inventory sourceInventory, PlayerEnderChestContainer enderChest, Player targetPlayer) {
			// Passing 3 as the row count matches the ender chest's 27 slots to the three-row chest
			// layout.
			super(MenuType.f_39959_, containerId, sourceInventory, enderChest, 3);
			this.targetPlayer = targetPlayer;
		}

		@Override
		public boolean m_6875_(Player player) {
			// Once the target has logged out, its saved data no longer follows this ender chest.
			return !this.targetPlayer.m_213877_();
		}
	}
}
