// Stand-in for Minecraft's server: a world folder, a level, players.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

import java.nio.file.Path;

public record MinecraftServer(Path worldFolder, Level overworld, PlayerList playerList) {
    public MinecraftServer(Path worldFolder) { this(worldFolder, new Level(), new PlayerList(new java.util.ArrayList<>())); }
    /**
     * Ignores the resource; Minecraft resolves each resource to its own path.
     */
    public Path getWorldPath(LevelResource resource) { return worldFolder; }
    public PlayerList getPlayerList() { return playerList; }
}
