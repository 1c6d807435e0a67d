/*
 * Exercises the RandomizedHotbar mod through the Main host: tests join players, run the start,
 * stop and end commands, advance ticks, and then check chat, hotbar rerolls, barriers in slots 9
 * to 35, the action bar and synolor.json. One host and world folder serve all tests, so reset
 * clears the players and runs end from the console before each one. saved reads the file back as
 * "active ticksUntilSwap totalTicks" text. When asked, it first fires SERVER_STOPPING, so the
 * stopping save is the one read.
 */
package synolor;

import com.google.gson.Gson;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

import java.nio.file.*;
import java.util.*;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.*;

class RandomizedHotbarTest {
    static Path world;
    static Main host;
    ServerPlayer alex;

    @BeforeAll
    static void load() throws Exception {
        host = new Main(world = Files.createTempDirectory("world"));
    }

    @BeforeEach
    void reset() {
        // Drops players from earlier tests so only this test's players see chat and rerolls.
        host.server.getPlayerList().getPlayers().clear();
        host.run(null, "end");
        alex = host.join("Alex");
    }

    static String saved(boolean stopping) throws Exception {
        if (stopping) ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(host.server);
        var state = new Gson().fromJson(Files.readString(world.resolve("synolor.json")), RandomizedHotbar.ChallengeState.class);
        return state.challengeActive + " " + state.ticksUntilSwap + " " + state.totalTicks;
    }

    static boolean locked(ServerPlayer player) {
        // Exactly one barrier in each of slots 9 to 35; the hotbar and offhand are not checked.
        return IntStream.range(9, 36).mapToObj(player.getInventory()::getItem).allMatch(s -> s.is(Items.BARRIER) && s.getCount() == 1);
    }

    static long chatCount(ServerPlayer player, String part) {
        return player.chat.stream().filter(line -> line.contains(part)).count();
    }

    @Test
    void loadingRegistersTheThreeCommands() {
        // An unregistered literal would make the dispatcher throw instead of returning 1.
        for (String command : List.of("start", "stop", "end")) assertEquals(1, host.run(null, command));
    }

    @Test
    void joinShowsBannerAndLocksWhileChallengeRuns() {
        for (String part : List.of("RANDOMIZED HOTBAR", "is locked", "/start", "/stop", "/end")) assertEquals(1, chatCount(alex, part));
        assertFalse(locked(alex));
        host.run(null, "start");
        assertTrue(locked(host.join("Bob")));
    }

    @Test
    void startRestartsSwapKeepsTotalAndRerollsEveryone() throws Exception {
        ServerPlayer bob = host.join("Bob");
        host.run(alex, "start");
        host.tick(30);
        // Restarting resets the swap timer to 2400 but keeps the 30 total ticks, and rerolls every
        // online player again.
        host.run(alex, "start");
        assertEquals("true 2400 30", saved(false));
        assertEquals(2, chatCount(bob, "Hotbar rerolled!"));
        assertEquals(2, chatCount(alex, "Challenge STARTED"));
    }

    @Test
    void rerollDrawsFromPoolWithCountsUpToMaxStack() {
        Set<Object> drawn = new HashSet<>();
        // 30 starts reroll slots 0 to 8 each, giving 270 draws; only dirt, ender pearl and diamond
        // sword may appear, and all three must.
        for (int slot = 0; slot < 270; slot++) {
            if (slot % 9 == 0) host.run(null, "start");
            ItemStack stack = alex.getInventory().getItem(slot % 9);
            drawn.add(stack.getItem());
            assertTrue(stack.getCount() >= 1 && stack.getCount() <= stack.getItem().getDefaultMaxStackSize());
        }
        assertEquals(Set.of(Items.DIRT, Items.ENDER_PEARL, Items.DIAMOND_SWORD), drawn);
    }

    @Test
    void tickLocksSlotsClearsBarriersAndShowsTimers() {
        host.run(alex, "start");
        var inventory = alex.getInventory();
        var barrier = new ItemStack(Items.BARRIER);
        inventory.setItem(3, barrier);
        inventory.setItem(9, new ItemStack(Items.DIRT));
        inventory.setItem(10, new ItemStack(Items.BARRIER, 2));
        inventory.setItem(40, barrier);
        alex.containerMenu.setCarried(barrier);
        var level = alex.level();
        var kept = List.of(new ItemEntity(level, 9, 0, 0, barrier), new ItemEntity(level, 3, 0, 0, inventory.getItem(9)));
        // The barrier entity at x=3 must vanish; the barrier at x=9 and the dirt at x=3 stay, in
        // this order.
        level.entities.add(new ItemEntity(level, 3, 0, 0, barrier));
        kept.forEach(level.entities::add);
        host.tick(1);
        assertTrue(locked(alex));
        assertTrue(inventory.getItem(3).isEmpty() && inventory.getItem(40).isEmpty() && alex.containerMenu.getCarried().isEmpty());
        assertEquals(kept, level.entities);
        // 2399 ticks left is 119.95 seconds, shown as 01:59; one elapsed tick shows 00:00.
        assertEquals("SWAP: 01:59 | TOTAL: 00:00", alex.actionBar.getString());
        List<?> letters = ((MutableComponent) alex.actionBar).getSiblings();
        var first = ((MutableComponent) letters.get(0)).getStyle();
        var last = ((MutableComponent) letters.get(letters.size() - 1)).getStyle();
        assertEquals(List.of(0x55FFFF, 0x0000AA, true), List.of(first.getColor().getValue(), last.getColor().getValue(), first.isBold() && last.isBold()));
    }

    @Test
    void swapEvery2400TicksSaveEvery200AndNothingWithNobodyOnline() throws Exception {
        host.run(alex, "start");
        // The start save stays until tick 200 rewrites it: 2400 - 200 = 2200.
        host.tick(199);
        assertEquals("true 2400 0", saved(false));
        host.tick(1);
        assertEquals("true 2200 200", saved(false));
        // Tick 2400 brings the second reroll; 2400 / 20 = 120 seconds shows as 02:00.
        host.tick(2199);
        assertEquals(1, chatCount(alex, "Hotbar rerolled!"));
        host.tick(1);
        assertEquals(2, chatCount(alex, "Hotbar rerolled!"));
        assertEquals("SWAP: 00:00 | TOTAL: 02:00", alex.actionBar.getString());
        host.server.getPlayerList().getPlayers().clear();
        // With nobody online, 100 ticks change neither counter.
        host.tick(100);
        assertEquals("true 2400 2400", saved(true));
    }

    @Test
    void stopPausesAndKeepsCountersAndBarriers() throws Exception {
        host.run(alex, "start");
        host.tick(40);
        host.run(alex, "stop");
        // stop saves at once: 2400 - 40 = 2360.
        assertEquals("false 2360 40", saved(false));
        host.tick(10);
        assertEquals("false 2360 40", saved(true));
        assertTrue(locked(alex));
        assertEquals(1, chatCount(alex, "Challenge PAUSED"));
    }

    @Test
    void endResetsCountersAndUnlocksOnlyTheSender() throws Exception {
        ServerPlayer bob = host.join("Bob");
        host.run(alex, "start");
        host.tick(30);
        // Console end resets the state but has no player to unlock, so Alex stays locked until
        // Alex runs end, which empties only Alex's slots 9 to 35.
        host.run(null, "end");
        assertTrue(locked(alex));
        host.run(alex, "end");
        assertTrue(IntStream.range(9, 36).allMatch(i -> alex.getInventory().getItem(i).isEmpty()));
        assertTrue(locked(bob));
        assertEquals("false 2400 0", saved(false));
        assertEquals(1, chatCount(alex, "Challenge ENDED"));
    }

    @Test
    void stateIsReadOnStartAndWrittenOnStop() throws Exception {
        // With no ticksUntilSwap in the file the timer stays at 2400, so one tick shows 01:59;
        // 72000 ticks is 3600 seconds, shown as 60:00.
        started("{\"challengeActive\": true, \"totalTicks\": 71999}");
        host.tick(1);
        assertEquals("SWAP: 01:59 | TOTAL: 60:00", alex.actionBar.getString());
        // Starting with no file keeps the state in memory, so the stopping save writes 2399 and
        // 72000.
        started(null);
        assertEquals("true 2399 72000", saved(true));
        // The JSON literal null and unparsable text both load as an inactive challenge with fresh
        // counters.
        for (String broken : List.of("null", "{not json")) {
            started(broken);
            assertEquals("false 2400 0", saved(true));
        }
    }

    static void started(String saveFile) throws Exception {
        if (saveFile == null) Files.delete(world.resolve("synolor.json"));
        else Files.writeString(world.resolve("synolor.json"), saveFile);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(host.server);
    }
}
