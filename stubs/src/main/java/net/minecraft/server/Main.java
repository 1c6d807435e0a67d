// Stand-in for a Minecraft server with Fabric, run from its console.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import java.nio.file.*;
import java.util.Scanner;

/**
 * Minecraft's Main only has a static main that boots a dedicated server; here an instance wraps
 * one MinecraftServer and a dispatcher so tests can join players, run commands and tick directly.
 */
public class Main {
    public final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Main(Path worldFolder) throws Exception {
        FabricLoaderImpl.loadMods();
        server = new MinecraftServer(Files.createDirectories(worldFolder));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    public static void main(String[] args) throws Exception {
        Main console = new Main(Path.of(args.length > 0 ? args[0] : "world"));
        Scanner in = new Scanner(System.in);
        // Console lines here also script players (join, leave, tick, show, NAME /cmd, four-word
        // moves); Minecraft's console only takes commands.
        for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop"); ) {
            String[] words = line.split("\\s+");
            try {
                if (line.startsWith("/")) console.run(null, line.substring(1));
                else if (words[0].equals("join")) console.join(words[1]);
                else if (words[0].equals("leave")) console.server.getPlayerList().getPlayers().remove(console.player(words[1]));
                else if (words[0].equals("tick")) console.tick(Integer.parseInt(words[1]));
                else if (words[0].equals("show")) show(console.player(words[1]));
                else if (words.length > 1 && words[1].startsWith("/")) console.run(console.player(words[0]), line.substring(line.indexOf('/') + 1));
                else if (words.length == 4) move(console.player(words[0]), words[2], words[3]);
                else if (!line.isEmpty()) System.out.println("Unknown line: " + line);
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(console.server);
    }

    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(name, server.overworld());
        server.getPlayerList().getPlayers().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player), null, server);
        return player;
    }

    public int run(ServerPlayer player, String command) {
        return dispatcher.execute(command, new CommandSourceStack(server, player));
    }

    public void tick(int ticks) {
        // A tick here only fires END_SERVER_TICK; no world or player updates run.
        for (int i = 0; i < ticks; i++) ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    private ServerPlayer player(String name) {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.name.equals(name)).findFirst().orElseThrow(() -> new IllegalArgumentException("No player " + name));
    }

    private static void show(ServerPlayer player) {
        System.out.println(player.name + " action bar: " + player.actionBar.getString());
        for (int slot = 0; slot <= 41; slot++) {
            String at = slot == 41 ? "cursor" : "" + slot;
            ItemStack stack = stackAt(player, at);
            if (!stack.isEmpty()) System.out.println("  " + (slot == 40 ? "offhand" : at) + ": " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount());
        }
    }

    /** Swaps two stacks, as the mouse does; the ground takes one as an item entity. */
    private static void move(ServerPlayer player, String from, String to) {
        ItemStack stack = stackAt(player, from);
        put(player, from, stackAt(player, to));
        put(player, to, stack);
    }

    private static ItemStack stackAt(ServerPlayer player, String at) {
        if (at.equals("ground")) return ItemStack.EMPTY;
        return at.equals("cursor") ? player.containerMenu.getCarried() : player.getInventory().getItem(Integer.parseInt(at));
    }

    private static void put(ServerPlayer player, String at, ItemStack stack) {
        if (at.equals("cursor")) player.containerMenu.setCarried(stack);
        else if (at.equals("ground")) player.level().entities.add(new ItemEntity(player.level(), player.x, player.y, player.z, stack));
        else player.getInventory().setItem(Integer.parseInt(at), stack);
    }
}
