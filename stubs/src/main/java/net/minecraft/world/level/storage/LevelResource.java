// Stand-in for Minecraft's LevelResource: ROOT is the world folder.
package net.minecraft.world.level.storage;

public final class LevelResource {
    public static final LevelResource ROOT = new LevelResource();
}
