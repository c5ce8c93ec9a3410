/*
 * Adds an operator command that opens another player's ender chest for editing, with one menu for
 * a player who is online and another for one who is not. For an online target, the menu wraps that
 * player's live ender chest container, so edits need no file work. For an offline target, the UUID
 * comes from the profile cache or a profile lookup, and the EnderItems list in that player's .dat
 * file is read into a 27-slot container. Slot changes through AutoSaveSlot, quick moves and
 * closing the menu then reread the file, replace that list and write the file back. Both menus
 * share one slot layout and the same quick-move routing.
 */
package net.mcreator.invsee.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

public class EnderseeCommand
{
    /**
     * Offers only the names of players now online; an offline name still works when typed in full,
     * since the argument accepts any string.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_PLAYERS = (context, builder) ->
    {
        MinecraftServer server = context.getSource().m_81377_();
        List<String> suggestions = new ArrayList<>();
        server.m_6846_().m_11314_().forEach(player -> suggestions.add(player.m_36316_().getName()));
        GameProfileCache profileCache = server.m_129927_();

        try
        {
            profileCache.m_10976_();
        }
        catch (Exception e) {}

        return SharedSuggestionProvider.m_82970_(suggestions, builder);
    };

    /**
     * Registers /endersee <playername> for sources that pass the level-2 permission check. The
     * argument is a string argument, so a name with characters outside a plain word must be
     * quoted.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher)
    {
        dispatcher.register(Commands.m_82127_("endersee")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("playername", StringArgumentType.string())
                        .suggests(SUGGEST_PLAYERS)
                        .executes(context -> executeEnderSee(context, StringArgumentType.getString(context, "playername")))));
    }

    /**
     * Refuses a target whose name matches the caller's ignoring case, so "Steve" and "steve" both
     * count as the caller, then picks the online or offline path. Returns 1 when a menu was opened
     * and 0 otherwise.
     */
    private static int executeEnderSee(CommandContext<CommandSourceStack> context, String playerName) throws CommandSyntaxException
    {
        ServerPlayer sourcePlayer = context.getSource().m_81375_();
        MinecraftServer server = context.getSource().m_81377_();

        if (sourcePlayer.m_6302_().equalsIgnoreCase(playerName))
        {
            sourcePlayer.m_213846_(Component.m_237113_("You cannot use /endersee on yourself!"));
            return 0;
        }

        // Null here means no online player has that name, which sends the request to the
        // file-based path.
        ServerPlayer onlinePlayer = server.m_6846_().m_11255_(playerName);

        if (onlinePlayer != null)
        {
            return executeEnderSeeOnline(sourcePlayer, onlinePlayer);
        }
        else
        {
            return executeEnderSeeOffline(sourcePlayer, server, playerName);
        }
    }

    /**
     * The menu gets the target's own ender chest container, so each change lands in the live
     * inventory at once and nothing here reads or writes files.
     */
    private static int executeEnderSeeOnline(ServerPlayer sourcePlayer, ServerPlayer targetPlayer)
    {
        // The factory runs only when the menu opens, and it gets the window id and the caller's
        // inventory, which fill the lower 36 slots.
        SimpleMenuProvider provider = new SimpleMenuProvider(
                (windowId, playerInventory, player) -> new EnderSeeContainerMenu(
                        windowId,
                        playerInventory,
                        targetPlayer.m_36327_(),
                        targetPlayer.m_6302_()),
                Component.m_237113_(targetPlayer.m_6302_() + "'s Ender Chest")
        );

        sourcePlayer.m_5893_(provider);
        sourcePlayer.m_213846_(Component.m_237113_("Editing " + targetPlayer.m_6302_() + "'s ender chest"));
        return 1;
    }

    /**
     * Resolves the name to a UUID, loads that player's data file and opens a menu over a separate
     * copy of its ender chest. An unknown name, a missing file or a read error each end with a
     * chat message and a result of 0.
     */
    private static int executeEnderSeeOffline(ServerPlayer sourcePlayer, MinecraftServer server, String playerName)
    {
        GameProfileCache profileCache = server.m_129927_();
        Optional<GameProfile> profile = profileCache.m_10996_(playerName);

        // A name missing from the profile cache falls back to a lookup that fills in a profile
        // from the name alone; a result without an id, or any exception, is reported as not found.
        if (profile.isEmpty())
        {
            sourcePlayer.m_213846_(Component.m_237113_("Looking up player '" + playerName + "'..."));

            try
            {
                GameProfile fetchedProfile = server.m_129925_()
                        .fillProfileProperties(new GameProfile(null, playerName), false);

                if (fetchedProfile.getId() == null)
                {
                    sourcePlayer.m_213846_(Component.m_237113_("Player '" + playerName + "' not found!"));
                    return 0;
                }

                profile = Optional.of(fetchedProfile);
            }
            catch (Exception e)
            {
                sourcePlayer.m_213846_(Component.m_237113_("Player '" + playerName + "' not found!"));
                return 0;
            }
        }

        UUID playerUUID = profile.get().getId();

        try {
            // Player data is kept as <uuid>.dat in the playerdata folder; without that file there
            // is no chest to edit, so the command stops.
            File playerdataDir = server.m_129843_(LevelResource.f_78176_).toFile();
            File playerFile = new File(playerdataDir, playerUUID.toString() + ".dat");

            if (!playerFile.exists())
            {
                sourcePlayer.m_213846_(Component.m_237113_("No data found for player '" + playerName + "'!"));
                return 0;
            }

            CompoundTag playerData;
            try (FileInputStream fis = new FileInputStream(playerFile))
            {
                playerData = NbtIo.m_128939_(fis);
            }

            // This container is built once and captured by the factory below, so the menu edits
            // this copy and its save method writes it back into the file.
            SimpleContainer offlineEnderChest = createOfflineEnderChest(playerData);

            SimpleMenuProvider provider = new SimpleMenuProvider(
                    (windowId, playerInventory, player) -> new OfflineEnderSeeContainerMenu(
                            windowId,
                            playerInventory,
                            offlineEnderChest,
                            playerName,
                            playerUUID,
                            server),
                    Component.m_237113_(playerName + "'s Ender Chest (Offline)")
            );

            sourcePlayer.m_5893_(provider);
            sourcePlayer.m_213846_(Component.m_237113_("Editing " + playerName + "'s offline ender chest"));
            return 1;

        }
        catch (IOException e)
        {
            sourcePlayer.m_213846_(Component.m_237113_("Failed to load data for player '" + playerName + "': " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
        catch (Exception e)
        {
            sourcePlayer.m_213846_(Component.m_237113_("An error occurred while loading player data: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Places each EnderItems entry by its Slot byte, read unsigned, so a stored -1 becomes 255
     * and, like any value of 27 or more, is skipped. A missing key, or a key that holds something
     * other than a list (NBT type 9), gives an empty chest.
     */
    private static SimpleContainer createOfflineEnderChest(CompoundTag playerData)
    {
        SimpleContainer container = new SimpleContainer(27);

        if (playerData.m_128425_("EnderItems", 9))
        {
            ListTag enderList = playerData.m_128437_("EnderItems", 10);

            for (int i = 0; i < enderList.size(); i++)
            {
                CompoundTag itemTag = enderList.m_128728_(i);
                byte slotByte = itemTag.m_128445_("Slot");
                int slot = slotByte & 255;

                if (slot >= 0 && slot < container.m_6643_())
                {
                    ItemStack itemStack = ItemStack.m_41712_(itemTag);
                    container.m_6836_(slot, itemStack);
                }
            }
        }

        return container;
    }

    /**
     * Menu over an online player's ender chest: slots 0..26 are the chest, followed by the
     * caller's 36 inventory slots.
     */
    public static class EnderSeeContainerMenu extends AbstractContainerMenu
    {
        private final PlayerEnderChestContainer enderChest;
        private final String playerName;

        public EnderSeeContainerMenu(int containerId, Inventory sourceInventory, PlayerEnderChestContainer enderChest, String playerName)
        {
            super(MenuType.f_39959_, containerId);
            this.enderChest = enderChest;
            this.playerName = playerName;

            // Positions step 18 pixels per cell from an 8-pixel margin; for example, row 1 column
            // 2 is chest index 11 at x 44, y 36.
            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 9; ++col) {
                    this.m_38897_(new Slot(enderChest, col + row * 9, 8 + col * 18, 18 + row * 18));
                }
            }

            // Inventory indices 9..35 are the caller's main rows and 0..8 its hotbar, so menu slot
            // 27 maps to index 9 and menu slot 54 to index 0.
            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 9; ++col) {
                    this.m_38897_(new Slot(sourceInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
                }
            }

            for (int col = 0; col < 9; ++col) {
                this.m_38897_(new Slot(sourceInventory, col, 8 + col * 18, 142));
            }
        }

        /**
         * Shift-click handling returns a copy of the stack as it was before the move, or an empty
         * stack when nothing could move.
         */
        @Override
        public ItemStack m_7648_(Player player, int index)
        {
            ItemStack original = ItemStack.f_41583_;
            Slot slot = this.f_38839_.get(index);

            if (slot != null && slot.m_6657_()) {
                ItemStack stack = slot.m_7993_();
                original = stack.m_41777_();

                // Slot indices are 0..26 for the ender chest, 27..53 for the source's main rows
                // and 54..62 for its hotbar. From the chest, items go to 27..62 starting from the
                // end. From the hotbar, they go to the main rows, then the chest. From the main
                // rows, they go to the hotbar, then the chest.
                if (index < 27) {
                    if (!this.m_38903_(stack, 27, 63, true)) {
                        return ItemStack.f_41583_;
                    }
                } else {
                    if (index >= 54) {
                        if (!this.m_38903_(stack, 27, 54, false) && !this.m_38903_(stack, 0, 27, false)) {
                            return ItemStack.f_41583_;
                        }
                    } else {
                        if (!this.m_38903_(stack, 54, 63, false) && !this.m_38903_(stack, 0, 27, false)) {
                            return ItemStack.f_41583_;
                        }
                    }
                }

                // After a full move the slot is set to empty; after a partial move the merge has
                // already shrunk the stack in the slot, so the slot is only marked changed.
                if (stack.m_41619_()) {
                    slot.m_5852_(ItemStack.f_41583_);
                } else {
                    slot.m_6654_();
                }

                // Equal counts mean the merge placed nothing, as with a 64-item stack whose
                // targets are all full, so an empty stack is returned.
                if (stack.m_41613_() == original.m_41613_()) {
                    return ItemStack.f_41583_;
                }

                slot.m_142406_(player, stack);
            }

            return original;
        }

        @Override
        public boolean m_6875_(Player player)
        {
            // True while the target is online with this same ender chest; its data is saved when it
            // logs out.
            ServerPlayer target = player.m_20194_().m_6846_().m_11255_(playerName);
            return target != null && target.m_36327_() == enderChest;
        }

        @Override
        public void m_6877_(Player player)
        {
            super.m_6877_(player);
        }
    }

    /**
     * Menu over a separate copy of an offline player's ender chest; it keeps the UUID and server
     * so it can find and rewrite that player's file.
     */
    public static class OfflineEnderSeeContainerMenu extends AbstractContainerMenu
    {
        private final SimpleContainer enderChestContainer;
        private final String playerName;
        private final UUID playerUUID;
        private final MinecraftServer server;

        public OfflineEnderSeeContainerMenu(int containerId, Inventory sourceInventory, SimpleContainer enderChestContainer, String playerName, UUID playerUUID, MinecraftServer server)
        {
            super(MenuType.f_39959_, containerId);
            this.enderChestContainer = enderChestContainer;
            this.playerName = playerName;
            this.playerUUID = playerUUID;
            this.server = server;

            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 9; ++col) {
                    // Chest slots are AutoSaveSlots tied to this menu, so changes through them
                    // save the file; the caller's own slots are plain slots.
                    this.m_38897_(new AutoSaveSlot(enderChestContainer, col + row * 9, 8 + col * 18, 18 + row * 18, this));
                }
            }

            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 9; ++col) {
                    this.m_38897_(new Slot(sourceInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
                }
            }

            for (int col = 0; col < 9; ++col) {
                this.m_38897_(new Slot(sourceInventory, col, 8 + col * 18, 142));
            }
        }

        @Override
        public ItemStack m_7648_(Player player, int index)
        {
            ItemStack original = ItemStack.f_41583_;
            Slot slot = this.f_38839_.get(index);

            if (slot != null && slot.m_6657_()) {
                ItemStack stack = slot.m_7993_();
                original = stack.m_41777_();

                // Routes by index range in the same way as the online menu.
                if (index < 27) {
                    if (!this.m_38903_(stack, 27, 63, true)) {
                        return ItemStack.f_41583_;
                    }
                } else {
                    if (index >= 54) {
                        if (!this.m_38903_(stack, 27, 54, false) && !this.m_38903_(stack, 0, 27, false)) {
                            return ItemStack.f_41583_;
                        }
                    } else {
                        if (!this.m_38903_(stack, 54, 63, false) && !this.m_38903_(stack, 0, 27, false)) {
                            return ItemStack.f_41583_;
                        }
                    }
                }

                if (stack.m_41619_()) {
                    slot.m_5852_(ItemStack.f_41583_);
                } else {
                    slot.m_6654_();
                }

                if (stack.m_41613_() == original.m_41613_()) {
                    return ItemStack.f_41583_;
                }

                slot.m_142406_(player, stack);
            }

            // Saves after every quick move, including one that moved nothing, hit an empty slot or
            // only shifted items between the caller's own rows.
            saveOfflineEnderChest();
            return original;
        }

        @Override
        public boolean m_6875_(Player player)
        {
            // Once the target logs in, it has loaded the file and the live session owns it.
            return server.m_6846_().m_11259_(playerUUID) == null;
        }

        @Override
        public void m_6877_(Player player)
        {
            // Closing writes the final chest contents once more.
            super.m_6877_(player);
            saveOfflineEnderChest();
        }

        /**
         * Rereads the file, replaces only its EnderItems list with the container's non-empty
         * stacks, each tagged with its slot, and writes the whole compound back, so all other
         * saved data is kept as read. A missing file makes this return without writing, and an I/O
         * error is printed instead of thrown to the caller.
         */
        public void saveOfflineEnderChest()
        {
            try
            {
                File playerdataDir = server.m_129843_(LevelResource.f_78176_).toFile();
                File playerFile = new File(playerdataDir, playerUUID.toString() + ".dat");

                if (!playerFile.exists()) {
                    return;
                }

                CompoundTag playerData;
                try (FileInputStream fis = new FileInputStream(playerFile)) {
                    playerData = NbtIo.m_128939_(fis);
                }

                ListTag enderList = new ListTag();
                for (int i = 0; i < enderChestContainer.m_6643_(); i++)
                {
                    ItemStack stack = enderChestContainer.m_8020_(i);
                    if (!stack.m_41619_())
                    {
                        CompoundTag itemTag = new CompoundTag();
                        // Indices run 0..26, so the byte cast stores them exactly and the loader's
                        // unsigned read gives back the same index.
                        itemTag.m_128344_("Slot", (byte)i);
                        stack.m_41739_(itemTag);
                        enderList.add(itemTag);
                    }
                }

                playerData.m_128365_("EnderItems", enderList);

                try (FileOutputStream fos = new FileOutputStream(playerFile)) {
                    NbtIo.m_128947_(playerData, fos);
                }

            }
            catch (IOException e)
            {
                System.err.println("Failed to save offline ender chest for " + playerName + ": " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Chest slot for the offline menu: each overridden operation does its normal work first and
     * then saves the parent menu's container, so the file reflects the chest right after that
     * change.
     */
    public static class AutoSaveSlot extends Slot
    {
        private final OfflineEnderSeeContainerMenu parentMenu;

        public AutoSaveSlot(Container container, int slot, int x, int y, OfflineEnderSeeContainerMenu parentMenu)
        {
            super(container, slot, x, y);
            this.parentMenu = parentMenu;
        }

        @Override
        public void m_5852_(ItemStack stack)
        {
            super.m_5852_(stack);
            parentMenu.saveOfflineEnderChest();
        }

        @Override
        public void m_6654_()
        {
            super.m_6654_();
            parentMenu.saveOfflineEnderChest();
        }

        @Override
        public ItemStack m_6201_(int amount)
        {
            // The save runs after the removal, so the written file already reflects the container
            // after this call.
            ItemStack result = super.m_6201_(amount);
            parentMenu.saveOfflineEnderChest();
            return result;
        }

        @Override
        public void m_142406_(Player player, ItemStack stack)
        {
            super.m_142406_(player, stack);
            parentMenu.saveOfflineEnderChest();
        }
    }
}
