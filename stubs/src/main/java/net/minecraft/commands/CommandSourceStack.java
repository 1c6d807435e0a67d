// Stand-in for Minecraft's CommandSourceStack; the console has no player.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

public record CommandSourceStack(MinecraftServer server, ServerPlayer player) {
    public MinecraftServer getServer() { return server; }
    public ServerPlayer getPlayer() { return player; }

    /**
     * broadcastToOps is ignored here; Minecraft also relays the message to operators when it is
     * true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        if (player != null) player.sendSystemMessage(message.get());
        else System.out.println(message.get().getString());
    }
}
