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
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

public class InvSeeCommand {

    // Suggestion provider that suggests both online and offline players
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_PLAYERS = (context, builder) -> {
        MinecraftServer server = context.getSource().m_81377_();

        // Add online players
        server.m_6846_().m_11314_().forEach(player -> {
            builder.suggest(player.m_36316_().getName());
        });

        // Add offline players from playerdata folder
        try {
            File playerdataDir = server.m_129843_(LevelResource.f_78176_).toFile();
            if (playerdataDir.exists() && playerdataDir.isDirectory()) {
                File[] files = playerdataDir.listFiles((dir, name) -> name.endsWith(".dat"));
                if (files != null) {
                    GameProfileCache profileCache = server.m_129927_();
                    for (File file : files) {
                        try {
                            // A file name that is not a valid UUID makes fromString throw. That
                            // file is skipped without ending the scan.
                            String uuidString = file.getName().replace(".dat", "");
                            UUID uuid = UUID.fromString(uuidString);

                            if (profileCache != null) {
                                // Offline players are suggested only when the profile cache knows
                                // their name. Files with no cached entry are not suggested.
                                Optional<GameProfile> profile = profileCache.m_11002_(uuid);
                                if (profile.isPresent() && profile.get().getName() != null) {
                                    builder.suggest(profile.get().getName());
                                }
                            }
                        } catch (Exception e) {
                            // Skip invalid files
                            continue;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Silently fail and just return online players
        }

        // Suggestions gathered before any failure are still returned; online players are always
        // included.
        return builder.buildFuture();
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("invsee")
            .requires(source -> source.m_6761_(2)) // Requires operator permission level 2
            .then(Commands.m_82129_("player", StringArgumentType.string())
                .suggests(SUGGEST_PLAYERS)
                .executes(context -> {
                    // string() accepts a single word or a quoted phrase, so names are taken as
                    // typed, without any validation.
                    String playerName = StringArgumentType.getString(context, "player");
                    return executeInvSee(context, playerName);
                }))
        );
    }

    private static int executeInvSee(CommandContext<CommandSourceStack> context, String playerName) throws CommandSyntaxException {
        ServerPlayer sourcePlayer = context.getSource().m_81375_();
        MinecraftServer server = context.getSource().m_81377_();

        // Check if trying to view self
        if (sourcePlayer.m_6302_().equalsIgnoreCase(playerName)) {
            sourcePlayer.m_213846_(Component.m_237113_("You cannot use /invsee on yourself!"));
            return 0;
        }

        // Try to get online player first
        ServerPlayer onlinePlayer = server.m_6846_().m_11255_(playerName);
        if (onlinePlayer != null) {
            // Player is online - view the live inventory
            return executeInvSeeOnline(context, onlinePlayer);
        } else {
            // Player is offline - view the saved player data
            return executeInvSeeOffline(context, playerName);
        }
    }

    private static int executeInvSeeOnline(CommandContext<CommandSourceStack> context, ServerPlayer targetPlayer) throws CommandSyntaxException {
        ServerPlayer sourcePlayer = context.getSource().m_81375_();

        // Create a container menu that syncs with the target player's inventory
        SimpleMenuProvider provider = new SimpleMenuProvider(
            (id, inventory, player) -> new InvSeeContainerMenu(id, inventory, targetPlayer.m_150109_(), targetPlayer),
            Component.m_237113_(targetPlayer.m_6302_() + "'s Inventory")
        );

        // Open the inventory view for the source player
        sourcePlayer.m_5893_(provider);

        // Returning 1 marks success; every failure path in this class returns 0.
        sourcePlayer.m_213846_(Component.m_237113_("Viewing " + targetPlayer.m_6302_() + "'s inventory (admin mode)"));
        return 1;
    }

    private static int executeInvSeeOffline(CommandContext<CommandSourceStack> context, String playerName) throws CommandSyntaxException {
        ServerPlayer sourcePlayer = context.getSource().m_81375_();
        MinecraftServer server = context.getSource().m_81377_();

        // Get player UUID
        UUID playerUUID = getPlayerUUID(server, playerName);
        if (playerUUID == null) {
            sourcePlayer.m_213846_(Component.m_237113_("Player '" + playerName + "' not found!"));
            return 0;
        }

        try {
            // Load player data
            CompoundTag playerData = loadPlayerData(server, playerUUID);
            if (playerData == null) {
                sourcePlayer.m_213846_(Component.m_237113_("No data found for player '" + playerName + "'!"));
                return 0;
            }

            // Create offline inventory
            SimpleContainer offlineInventory = createOfflineInventory(playerData);

            // Create menu provider for offline player
            SimpleMenuProvider provider = new SimpleMenuProvider(
                (id, inventory, player) -> new OfflineInvSeeContainerMenu(id, inventory, offlineInventory, playerName, server, playerUUID),
                Component.m_237113_(playerName + "'s Inventory (Offline)")
            );

            // Open the inventory view for the source player
            sourcePlayer.m_5893_(provider);

            sourcePlayer.m_213846_(Component.m_237113_("Viewing " + playerName + "'s offline inventory (admin mode)"));
            return 1;
        } catch (Exception e) {
            // Any failure while building the container or opening the menu is reported to the
            // caller and counted as a failed run (0).
            sourcePlayer.m_213846_(Component.m_237113_("Failed to load data for player '" + playerName + "': " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null only when neither the name lookup nor the folder scan finds a cached profile
     * with this name, ignoring case.
     */
    private static UUID getPlayerUUID(MinecraftServer server, String playerName) {
        // First try the profile cache
        GameProfileCache profileCache = server.m_129927_();
        if (profileCache != null) {
            Optional<GameProfile> profile = profileCache.m_10996_(playerName);
            if (profile.isPresent() && profile.get().getId() != null) {
                return profile.get().getId();
            }
        }

        // If not found in cache, scan through playerdata folder manually
        File playerdataDir = server.m_129843_(LevelResource.f_78176_).toFile();
        if (playerdataDir.exists() && playerdataDir.isDirectory()) {
            File[] files = playerdataDir.listFiles((dir, name) -> name.endsWith(".dat"));
            if (files != null) {
                for (File file : files) {
                    try {
                        String uuidString = file.getName().replace(".dat", "");
                        UUID uuid = UUID.fromString(uuidString);

                        if (profileCache != null) {
                            Optional<GameProfile> profile = profileCache.m_11002_(uuid);
                            if (profile.isPresent() && profile.get().getName() != null &&
                                profile.get().getName().equalsIgnoreCase(playerName)) {
                                return uuid;
                            }
                        }
                    } catch (Exception e) {
                        // Skip invalid files
                        continue;
                    }
                }
            }
        }

        return null;
    }

    private static CompoundTag loadPlayerData(MinecraftServer server, UUID playerUUID) {
        try {
            File playerdataFolder = server.m_129843_(LevelResource.f_78176_).toFile();
            // Player files are named by UUID plus ".dat"; the same rule is used when saving.
            File playerFile = new File(playerdataFolder, playerUUID.toString() + ".dat");

            // A missing file yields null, not an empty tag, so callers treat it as "no data".
            if (!playerFile.exists()) {
                return null;
            }

            try (FileInputStream fis = new FileInputStream(playerFile)) {
                return NbtIo.m_128939_(fis);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SimpleContainer createOfflineInventory(CompoundTag playerData) {
        // There are 41 slots, indices 0-40. Hotbar and main keep their stored numbers 0-35, armor
        // uses 36-39 and offhand uses 40. Both menus and updateOfflinePlayerData rely on this
        // layout.
        SimpleContainer container = new SimpleContainer(41); // 36 inventory + 4 armor + 1 offhand

        // 9 = list tag, 10 = compound tag
        if (playerData.m_128425_("Inventory", 9)) {
            // Only compound elements are read. Entries without a "Slot" tag, empty stacks and slot
            // numbers outside the mapped ranges are skipped and do not reach the container.
            ListTag inventoryList = playerData.m_128437_("Inventory", 10);

            for (int i = 0; i < inventoryList.size(); i++) {
                CompoundTag itemTag = inventoryList.m_128728_(i);
                if (itemTag.m_128441_("Slot")) {
                    byte slotByte = itemTag.m_128445_("Slot");
                    // Masking gives 0-255. A stored -106 becomes 150 here, which is why the
                    // offhand test below compares the signed slotByte rather than slot.
                    int slot = slotByte & 255; // Convert byte to unsigned int
                    try {
                        // A stack that fails to parse is logged and skipped, so one bad entry does
                        // not stop the rest of the inventory from loading.
                        ItemStack itemStack = ItemStack.m_41712_(itemTag);
                        if (!itemStack.m_41619_()) {
                            // Map original inventory slots (0-35) to container slots
                            if (slot >= 0 && slot <= 8) {
                                // Hotbar slots 0-8
                                container.m_6836_(slot, itemStack);
                            } else if (slot >= 9 && slot <= 35) {
                                // Main inventory slots 9-35
                                container.m_6836_(slot, itemStack);
                            } else if (slot >= 100 && slot <= 103) {
                                // Armor slots (100=boots, 101=leggings, 102=chestplate, 103=helmet)
                                // Map to armor slots 36-39
                                container.m_6836_(36 + (slot - 100), itemStack);
                            } else if (slotByte == -106) {
                                // Offhand slot
                                container.m_6836_(40, itemStack);
                            }
                        }
                    } catch (Exception e) {
                        // Log the error but continue processing
                        System.err.println("Error loading item from slot " + slot + ": " + e.getMessage());
                    }
                }
            }
        }

        return container;
    }

    private static boolean savePlayerData(MinecraftServer server, UUID playerUUID, CompoundTag playerData) {
        try {
            File playerdataFolder = server.m_129843_(LevelResource.f_78176_).toFile();
            File playerFile = new File(playerdataFolder, playerUUID.toString() + ".dat");

            // The file is overwritten in place. A false return reaches the closing viewer.
            try (FileOutputStream fos = new FileOutputStream(playerFile)) {
                NbtIo.m_128947_(playerData, fos);
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean updateOfflinePlayerData(MinecraftServer server, UUID playerUUID, SimpleContainer inventory) {
        try {
            // The file is read again at close time, so every tag other than "Inventory" keeps
            // whatever the file holds then. Only the inventory list is replaced.
            CompoundTag playerData = loadPlayerData(server, playerUUID);
            // If the file has disappeared since the menu opened, the edits are dropped and the
            // save counts as failed.
            if (playerData == null) return false;

            // Create new inventory list with updated items
            ListTag inventoryList = new ListTag();

            // Save items from the GUI inventory back to proper player inventory slots
            for (int i = 0; i < inventory.m_6643_(); i++) {
                ItemStack itemStack = inventory.m_8020_(i);
                if (!itemStack.m_41619_()) {
                    CompoundTag itemTag = new CompoundTag();
                    itemStack.m_41739_(itemTag);

                    // Map container slots back to player inventory slots
                    byte slotByte;
                    // This is the reverse of the mapping in createOfflineInventory. Container
                    // 36-39 goes back to 100-103, and 40 goes to -106 (150 unsigned). Both methods
                    // must change together or items shift slots on every save.
                    if (i >= 0 && i <= 8) {
                        // Hotbar slots 0-8
                        slotByte = (byte) i;
                    } else if (i >= 9 && i <= 35) {
                        // Main inventory slots 9-35
                        slotByte = (byte) i;
                    } else if (i >= 36 && i <= 39) {
                        // Armor slots (36=boots(100), 37=leggings(101), 38=chestplate(102), 39=helmet(103))
                        slotByte = (byte) (100 + (i - 36));
                    } else if (i == 40) {
                        // Offhand slot
                        slotByte = (byte) -106;
                    } else {
                        // Indices past 40 have no saved slot number, so their items are not
                        // written and are lost from the file.
                        continue; // Skip invalid slots
                    }

                    itemTag.m_128344_("Slot", slotByte);
                    inventoryList.add(itemTag);
                }
            }

            // Update the player data
            playerData.m_128365_("Inventory", inventoryList);

            // Save the updated player data
            boolean success = savePlayerData(server, playerUUID, playerData);

            if (success) {
                System.out.println("Successfully updated offline player data for UUID: " + playerUUID);
            } else {
                System.err.println("Failed to save offline player data for UUID: " + playerUUID);
            }
            return success;
        } catch (Exception e) {
            System.err.println("Error updating offline player data: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    // Four empty slots that take no item end the fifth row: a client builds a five-row chest menu
    // with 45 + 36 slots and matches them to the menu's by index.
    private static void addLockedSlots(Function<Slot, Slot> addSlot) {
        SimpleContainer filler = new SimpleContainer(4);
        for (int x = 0; x < 4; ++x) {
            addSlot.apply(new Slot(filler, x, 8 + (5 + x) * 18, 94) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return false;
                }
            });
        }
    }

    // Container menu for online players
    public static class InvSeeContainerMenu extends AbstractContainerMenu {
        private final Inventory sourceInventory;
        private final Inventory targetInventory;
        private final ServerPlayer targetPlayer;

        public InvSeeContainerMenu(int containerId, Inventory sourceInventory, Inventory targetInventory, ServerPlayer targetPlayer) {
            super(MenuType.f_39961_, containerId);
            this.sourceInventory = sourceInventory;
            this.targetInventory = targetInventory;
            this.targetPlayer = targetPlayer;

            // Add target player's inventory slots (editable)
            // Main inventory (slots 9-35)
            for (int y = 0; y < 3; ++y) {
                for (int x = 0; x < 9; ++x) {
                    // The container index is 9 + x + y * 9. For example, y = 0, x = 0 gives 9 and
                    // y = 2, x = 8 gives 35. Slots are placed 18 pixels apart.
                    this.m_38897_(new Slot(targetInventory, 9 + x + y * 9, 8 + x * 18, 18 + y * 18));
                }
            }

            // Hotbar (slots 0-8)
            for (int x = 0; x < 9; ++x) {
                this.m_38897_(new Slot(targetInventory, x, 8 + x * 18, 58 + 18));
            }

            // Armor slots (slots 36-39) - positioned to the right of the inventory
            this.m_38897_(new Slot(targetInventory, 36, 172, 54 + 18)); // Boots
            this.m_38897_(new Slot(targetInventory, 37, 172, 54)); // Leggings
            this.m_38897_(new Slot(targetInventory, 38, 172, 54 - 18)); // Chestplate
            this.m_38897_(new Slot(targetInventory, 39, 172, 54 - 36)); // Helmet

            // Offhand slot (slot 40)
            this.m_38897_(new Slot(targetInventory, 40, 172, 58 + 36));

            addLockedSlots(this::m_38897_);

            // Add source player's inventory
            // Main inventory
            for (int y = 0; y < 3; ++y) {
                for (int x = 0; x < 9; ++x) {
                    this.m_38897_(new Slot(sourceInventory, 9 + x + y * 9, 8 + x * 18, 120 + y * 18));
                }
            }

            // Hotbar
            for (int x = 0; x < 9; ++x) {
                this.m_38897_(new Slot(sourceInventory, x, 8 + x * 18, 178));
            }
        }

        @Override
        public boolean m_6875_(Player player) {
            // Always allow access for admin command, until the target logs out and its data is saved
            return !targetPlayer.m_213877_();
        }

        @Override
        public void m_38946_() {
            super.m_38946_();
            // Also sync the target player's own inventory menu
            if (targetPlayer != null) {
                // Both menus share the same Inventory, so broadcasting the target's own menu
                // pushes the edits to the target's client while this view is open.
                targetPlayer.f_36095_.m_38946_();
            }
        }

        @Override
        public void m_6877_(Player player) {
            super.m_6877_(player);
            // Sync the target player's own inventory menu when this view closes
            if (targetPlayer != null) {
                targetPlayer.f_36095_.m_38946_();
            }
        }

        // Shift-clicking only moves items within the source player's inventory
        @Override
        public ItemStack m_7648_(Player player, int index) {
            // Returning the empty stack tells the caller nothing moved, which is how shift-clicks
            // out of the target slots are refused.
            ItemStack original = ItemStack.f_41583_;
            Slot slot = this.f_38839_.get(index);

            if (slot != null && slot.m_6657_()) {
                ItemStack stack = slot.m_7993_();
                original = stack.m_41777_();

                // Menu slots run in the order they were added: target main 0-26, target hotbar
                // 27-35, armor 36-39, offhand 40, locked 41-44, source main 45-71, source hotbar
                // 72-80. So any index up to 40 belongs to the viewed player.
                if (index <= 40) {
                    // Shift-clicking out of the target inventory is not allowed
                    return ItemStack.f_41583_;
                } else if (index >= 45 && index <= 71) {
                    // Moving from source player main inventory to hotbar
                    if (!this.m_38903_(stack, 72, 81, false)) {
                        return ItemStack.f_41583_;
                    }
                } else if (index >= 72 && index <= 80) {
                    // Moving from source player hotbar to main inventory
                    if (!this.m_38903_(stack, 45, 72, false)) {
                        return ItemStack.f_41583_;
                    }
                }

                slot.m_6654_();
            }

            return original;
        }
    }

    // Offline player container menu that saves changes when closed
    public static class OfflineInvSeeContainerMenu extends AbstractContainerMenu {
        private final Inventory sourceInventory;
        private final SimpleContainer targetInventory;
        private final String playerName;
        private final MinecraftServer server;
        private final UUID playerUUID;

        public OfflineInvSeeContainerMenu(int containerId, Inventory sourceInventory, SimpleContainer targetInventory, String playerName, MinecraftServer server, UUID playerUUID) {
            super(MenuType.f_39961_, containerId);
            this.sourceInventory = sourceInventory;
            this.targetInventory = targetInventory;
            this.playerName = playerName;
            this.server = server;
            this.playerUUID = playerUUID;

            // Add target offline player's inventory slots (editable)
            // Main inventory (slots 9-35 in SimpleContainer)
            for (int y = 0; y < 3; ++y) {
                for (int x = 0; x < 9; ++x) {
                    this.m_38897_(new Slot(targetInventory, 9 + x + y * 9, 8 + x * 18, 18 + y * 18));
                }
            }

            // Hotbar (slots 0-8 in SimpleContainer)
            for (int x = 0; x < 9; ++x) {
                this.m_38897_(new Slot(targetInventory, x, 8 + x * 18, 58 + 18));
            }

            // Armor slots (slots 36-39 in SimpleContainer)
            this.m_38897_(new Slot(targetInventory, 36, 172, 54 + 18)); // Boots
            this.m_38897_(new Slot(targetInventory, 37, 172, 54)); // Leggings
            this.m_38897_(new Slot(targetInventory, 38, 172, 54 - 18)); // Chestplate
            this.m_38897_(new Slot(targetInventory, 39, 172, 54 - 36)); // Helmet

            // Offhand slot (slot 40 in SimpleContainer)
            this.m_38897_(new Slot(targetInventory, 40, 172, 58 + 36));

            addLockedSlots(this::m_38897_);

            // Add source player's inventory
            // Main inventory
            for (int y = 0; y < 3; ++y) {
                for (int x = 0; x < 9; ++x) {
                    this.m_38897_(new Slot(sourceInventory, 9 + x + y * 9, 8 + x * 18, 120 + y * 18));
                }
            }

            // Hotbar
            for (int x = 0; x < 9; ++x) {
                this.m_38897_(new Slot(sourceInventory, x, 8 + x * 18, 178));
            }
        }

        @Override
        public boolean m_6875_(Player player) {
            // Always allow access for admin command, until the target logs in and loads the file
            return server.m_6846_().m_11259_(playerUUID) == null;
        }

        @Override
        public void m_6877_(Player player) {
            // Closing always rewrites the player file, even when nothing was moved. If the target
            // has logged in meanwhile, it loaded the file without these edits, so they go to its
            // live inventory instead, which has the same 0-40 slot layout.
            super.m_6877_(player);

            ServerPlayer onlinePlayer = server.m_6846_().m_11259_(playerUUID);
            boolean saved = true;
            if (onlinePlayer != null) {
                for (int i = 0; i < targetInventory.m_6643_(); i++) {
                    onlinePlayer.m_150109_().m_6836_(i, targetInventory.m_8020_(i));
                }
            } else {
                // Save changes to offline player data when container closes
                saved = updateOfflinePlayerData(server, playerUUID, targetInventory);
            }

            // Send message to player about changes being saved
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_(saved ? "Changes to " + playerName + "'s inventory have been saved."
                    : "Failed to save changes to " + playerName + "'s inventory!"));
            }
        }

        // Shift-clicking only moves items within the source player's inventory
        @Override
        public ItemStack m_7648_(Player player, int index) {
            ItemStack original = ItemStack.f_41583_;
            Slot slot = this.f_38839_.get(index);

            if (slot != null && slot.m_6657_()) {
                ItemStack stack = slot.m_7993_();
                original = stack.m_41777_();

                // The slot order matches the online menu: 0-40 are the offline target container,
                // 41-44 are locked and 45-80 are the source player. Changing either constructor's
                // add order breaks these bounds.
                if (index <= 40) {
                    // Shift-clicking out of the target inventory is not allowed
                    return ItemStack.f_41583_;
                } else if (index >= 45 && index <= 71) {
                    // Moving from source player main inventory to hotbar
                    if (!this.m_38903_(stack, 72, 81, false)) {
                        return ItemStack.f_41583_;
                    }
                } else if (index >= 72 && index <= 80) {
                    // Moving from source player hotbar to main inventory
                    if (!this.m_38903_(stack, 45, 72, false)) {
                        return ItemStack.f_41583_;
                    }
                }

                slot.m_6654_();
            }

            return original;
        }
    }
}
