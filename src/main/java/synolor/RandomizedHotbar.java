/*
 * Runs a server-side hotbar challenge: while it is active, every server tick with players online
 * counts down a shared timer, fills main-inventory slots 9–35 with single barriers, removes
 * barriers elsewhere, and shows both timers in the action bar. When the countdown reaches zero,
 * every online player's nine hotbar slots are refilled from a pool of registry items. One static
 * ChallengeState holds the active flag and both counters. It is read from a JSON file in the world
 * folder when the server starts, and written back on stop, on each command and every 200 counted
 * ticks.
 */
package synolor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.brigadier.CommandDispatcher;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.storage.LevelResource;

public class RandomizedHotbar implements ModInitializer {


    /**
     * 2400 ticks; at 20 ticks per second this is two minutes, matching the join message.
     */
    public static final int SWAP_INTERVAL_TICKS = 20 * 60 * 2;
    /**
     * Filled lazily by initSurvivalPool on the first reroll and then reused for every later
     * reroll.
     */
    private static List<Item> survivalItemPool = null;

    /** Persisted challenge timing state. */
    public static class ChallengeState {
        public boolean challengeActive  = false;
        /**
         * Drops by one per active tick with players online; set back to the full interval on
         * reaching zero, on start and on end.
         */
        public int     ticksUntilSwap   = SWAP_INTERVAL_TICKS;
        /**
         * Counts only active ticks with players online and is zeroed only by end, so a stop
         * followed by start keeps the running total.
         */
        public long    totalTicks       = 0L;
    }

    /**
     * Shared by all players and replaced as a whole by loadState.
     */
    private static ChallengeState state = new ChallengeState();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Resolves against the world root, so each world keeps its own state file.
     */
    private static Path getSavePath(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT)
                .resolve("synolor.json");
    }

    /**
     * With no file present the in-memory state is left as it is; any read or parse failure, or a
     * JSON null, falls back to defaults.
     */
    private static void loadState(MinecraftServer server) {
        try {
            Path path = getSavePath(server);
            if (Files.exists(path)) {
                try (Reader reader = Files.newBufferedReader(path)) {
                    state = GSON.fromJson(reader, ChallengeState.class);
                    if (state == null) state = new ChallengeState();
                }
            }
        } catch (Exception e) {
            state = new ChallengeState();
        }
    }

    /**
     * Overwrites the file each time; write errors are swallowed, so the in-memory state carries on
     * even if the disk copy is stale.
     */
    private static void saveState(MinecraftServer server) {
        try {
            Path path = getSavePath(server);
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(state, writer);
            }
        } catch (Exception e) {
        }
    }



    @Override
    public void onInitialize() {

        ServerLifecycleEvents.SERVER_STARTED.register(RandomizedHotbar::loadState);
        ServerLifecycleEvents.SERVER_STOPPING.register(RandomizedHotbar::saveState);

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            registerCommands(dispatcher);
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.getPlayer();
            player.sendSystemMessage(Component.literal("\u00a7b\u00a7l\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501"));
            player.sendSystemMessage(Component.literal("§b§l       RANDOMIZED HOTBAR"));
            player.sendSystemMessage(Component.literal(""));
            player.sendSystemMessage(Component.literal("§7Every 2 minutes, your hotbar"));
            player.sendSystemMessage(Component.literal("§7will be rerolled with random items."));
            player.sendSystemMessage(Component.literal("§7The rest of your inventory is locked"));
            player.sendSystemMessage(Component.literal("§7while the challenge is active."));
            player.sendSystemMessage(Component.literal(""));
            player.sendSystemMessage(Component.literal("§a/start §7= Start the challenge"));
            player.sendSystemMessage(Component.literal("§e/stop §7= Pause the challenge"));
            player.sendSystemMessage(Component.literal("§c/end §7= End the challenge"));
            player.sendSystemMessage(Component.literal("\u00a7b\u00a7l\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501"));
            
            // Applies the inventory lock and timer display to the newcomer at once, without
            // waiting for the next server tick.
            if (state.challengeActive) {
                tickPlayer(player);
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            List<ServerPlayer> players = server.getPlayerList().getPlayers();
            // The early return freezes both counters while nobody is online, even during an active
            // challenge.
            if (players.isEmpty()) return;

            if (!state.challengeActive) return;

            state.totalTicks++;
            state.ticksUntilSwap--;

            // Ticking players before the reset means the last tick of a cycle shows "SWAP: 00:00":
            // at 1 the counter drops to 0, the display is sent, then it is reset to 2400 and
            // hotbars reroll.
            for (ServerPlayer player : players) {
                tickPlayer(player);
            }

            if (state.ticksUntilSwap <= 0) {
                state.ticksUntilSwap = SWAP_INTERVAL_TICKS; // Reset timer
                for (ServerPlayer player : players) {
                    rerollHotbar(player);
                }
            }

            // totalTicks grows by exactly one per counted tick, so each multiple of 200 (ten
            // seconds) triggers one save.
            if (state.totalTicks % 200L == 0L) {
                saveState(server);
            }
        });
    }

    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("start")
            .executes(ctx -> {
                MinecraftServer server = ctx.getSource().getServer();
                state.challengeActive = true;
                // Only the swap countdown is reset here; the total timer continues from its stored
                // value. State is saved before the first reroll.
                state.ticksUntilSwap = SWAP_INTERVAL_TICKS;
                saveState(server);
                if (server != null) {
                    for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                        rerollHotbar(p);
                    }
                }
                ctx.getSource().sendSuccess(() -> Component.literal("§a[!] Challenge STARTED! Hotbar rerolled & timer reset."), false);
                return 1;
            })
        );
        dispatcher.register(Commands.literal("stop")
            .executes(ctx -> {
                MinecraftServer server = ctx.getSource().getServer();
                // Counters are left untouched, so a later start resumes the total but restarts the
                // swap countdown from the full interval.
                state.challengeActive = false;
                if (server != null) {
                    saveState(server);
                }
                ctx.getSource().sendSuccess(() -> Component.literal("§e[!] Challenge PAUSED!"), false);
                return 1;
            })
        );
        dispatcher.register(Commands.literal("end")
            .executes(ctx -> {
                MinecraftServer server = ctx.getSource().getServer();
                state.challengeActive = false;
                state.ticksUntilSwap = SWAP_INTERVAL_TICKS;
                state.totalTicks = 0L;
                if (server != null) {
                    saveState(server);
                }

                // Only the executing player's slots 9–35 are cleared, and only of barrier stacks;
                // a source without a player clears nothing.
                if (ctx.getSource().getPlayer() != null) {
                    ServerPlayer p = ctx.getSource().getPlayer();
                    for (int i = 9; i < 36; i++) {
                        if (p.getInventory().getItem(i).is(Items.BARRIER)) {
                            p.getInventory().setItem(i, ItemStack.EMPTY);
                        }
                    }
                }
                ctx.getSource().sendSuccess(() -> Component.literal("§c[!] Challenge ENDED and inventory unlocked!"), false);
                return 1;
            })
        );
    }

    /**
     * Enforces the lock for one player and refreshes their timer display; called every counted
     * tick and on join.
     */
    private static void tickPlayer(ServerPlayer player) {

        // Barriers are kept only in slots 9–35: one carried on the cursor, in hotbar slots 0–8 or
        // in offhand slot 40 is deleted.
        if (player.containerMenu != null && player.containerMenu.getCarried().is(Items.BARRIER)) {
            player.containerMenu.setCarried(ItemStack.EMPTY);
        }

        for (int i = 0; i < 9; i++) {
            if (player.getInventory().getItem(i).is(Items.BARRIER)) {
                player.getInventory().setItem(i, ItemStack.EMPTY);
            }
        }
        if (player.getOffhandItem().is(Items.BARRIER)) {
            player.getInventory().setItem(40, ItemStack.EMPTY); // 40 is offhand
        }
        for (int i = 9; i < 36; i++) {
            ItemStack currentStack = player.getInventory().getItem(i);
            // Any slot not holding exactly one barrier is overwritten, so an item moved there is
            // lost and a stack of two barriers is reset to one.
            if (!currentStack.is(Items.BARRIER) || currentStack.getCount() != 1) {
                player.getInventory().setItem(i, new ItemStack(Items.BARRIER));
            }
        }

        // Sends the changed slots of the open menu to the client.
        if (player.containerMenu != null) {
            player.containerMenu.broadcastChanges();
        }

        // Barrier item entities within the player's box grown by 5 blocks on each side are
        // removed, so dropped barriers do not remain in the world.
        player.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(5.0),
                itemEntity -> itemEntity.getItem().is(Items.BARRIER)).forEach(Entity::discard);

        // Integer division truncates, e.g. 2399 ticks gives 119 seconds and "01:59".
        String swapTimeStr = formatTime(state.ticksUntilSwap / 20);
        String totalTimeStr = formatTime(state.totalTicks / 20L);
        
        String displayText = "SWAP: " + swapTimeStr + " | TOTAL: " + totalTimeStr;
        
        // Fades from cyan to dark blue across the characters.
        Component gradientText = buildGradientText(displayText, 0x55FFFF, 0x0000AA);

        // The true flag shows the text in the action bar instead of chat.
        player.sendSystemMessage(gradientText, true);
    }

    private static void rerollHotbar(ServerPlayer player) {
        // An empty pool is rebuilt on each call; if it is still empty the hotbar is left
        // unchanged.
        if (survivalItemPool == null || survivalItemPool.isEmpty()) {
            initSurvivalPool();
        }
        if (survivalItemPool.isEmpty()) return;
        // Slots are drawn independently, so the same item can fill several slots.
        Random random = new Random();
        for (int slot = 0; slot < 9; slot++) {
            try {
                Item randomItem = survivalItemPool.get(random.nextInt(survivalItemPool.size()));
                ItemStack stack = new ItemStack(randomItem);
                int maxStack = randomItem.getDefaultMaxStackSize();
                if (maxStack <= 0) maxStack = 1;
                // Count ranges from 1 to the default stack size, e.g. 64 gives nextInt(64) of 0–63
                // plus one, i.e. 1–64; unstackable items always get 1.
                int count = random.nextInt(maxStack) + 1;
                stack.setCount(count);
                player.getInventory().setItem(slot, stack);
            } catch (Exception e) {
                // If any step for this slot throws, the slot gets one dirt instead, and the other
                // slots are still filled.
                player.getInventory().setItem(slot, new ItemStack(Items.DIRT, 1));
            }
        }
        player.sendSystemMessage(Component.literal("§a[!] Hotbar rerolled!"));
    }

    /**
     * Collects every registered item except air, spawn eggs and the listed or name-matched items.
     */
    private static void initSurvivalPool() {
        survivalItemPool = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item == Items.AIR || item instanceof SpawnEggItem) continue;
            Identifier regName = BuiltInRegistries.ITEM.getKey(item);
            if (regName == null) continue;
            // The substring tests also catch registry names the explicit item list does not name,
            // such as every infested block.
            String path = regName.getPath().toLowerCase();
            if (item == Items.BARRIER || item == Items.BEDROCK ||
                item == Items.COMMAND_BLOCK || item == Items.CHAIN_COMMAND_BLOCK ||
                item == Items.REPEATING_COMMAND_BLOCK || item == Items.COMMAND_BLOCK_MINECART ||
                item == Items.STRUCTURE_BLOCK || item == Items.STRUCTURE_VOID ||
                item == Items.LIGHT || item == Items.DEBUG_STICK ||
                item == Items.JIGSAW || item == Items.SPAWNER || item == Items.TRIAL_SPAWNER ||
                item == Items.END_PORTAL_FRAME || item == Items.REINFORCED_DEEPSLATE ||
                item == Items.BUDDING_AMETHYST || item == Items.FARMLAND ||
                item == Items.DIRT_PATH || item == Items.KNOWLEDGE_BOOK || item == Items.VAULT ||
                path.contains("debug") || path.contains("technical") ||
                path.contains("dummy") || path.contains("command_block") ||
                path.contains("barrier") || path.contains("spawn_egg") ||
                path.contains("suspicious_sand") || path.contains("suspicious_gravel") ||
                path.contains("infested_")) continue;
            survivalItemPool.add(item);
        }
    }

    private static Component buildGradientText(String text, int startRgb, int endRgb) {

        MutableComponent result = Component.literal("");
        int length = text.length();
        if (length == 0) return result;

        int startR = (startRgb >> 16) & 0xFF;
        int startG = (startRgb >> 8) & 0xFF;
        int startB = (startRgb) & 0xFF;

        int endR = (endRgb >> 16) & 0xFF;
        int endG = (endRgb >> 8) & 0xFF;
        int endB = (endRgb) & 0xFF;

        for (int i = 0; i < length; i++) {
            // Ratio runs from 0 at the first character to 1 at the last; Math.max keeps a
            // single-character text from dividing by zero.
            float ratio = (float) i / Math.max(1, length - 1);
            // Truncating cast: halfway from 0x55 (85) to 0 gives (int)42.5 = 42; halfway for blue
            // from 255 to 0xAA (170) gives 212.
            int r = (int) (startR + ratio * (endR - startR));
            int g = (int) (startG + ratio * (endG - startG));
            int b = (int) (startB + ratio * (endB - startB));
            int colorInt = (r << 16) | (g << 8) | b;

            result.append(Component.literal(String.valueOf(text.charAt(i)))
                    .setStyle(Style.EMPTY.withColor(TextColor.fromRgb(colorInt)).withBold(true)));
        }
        return result;
    }

    /**
     * Minutes are not capped at 59, e.g. 125 gives "02:05" and 3600 gives "60:00".
     */
    private static String formatTime(long seconds) {
        long m = seconds / 60;
        long s = seconds % 60;
        return String.format("%02d:%02d", m, s);
    }
}
