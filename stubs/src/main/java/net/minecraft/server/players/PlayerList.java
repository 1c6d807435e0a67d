// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import net.minecraft.server.level.ServerPlayer;

import java.util.List;

public record PlayerList(List<ServerPlayer> players) {
    public List<ServerPlayer> getPlayers() { return players; }
}
