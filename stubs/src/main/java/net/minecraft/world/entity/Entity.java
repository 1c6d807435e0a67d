// Stand-in for Minecraft's Entity: a point in a level.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Entity {
    private final Level level;
    public final double x, y, z;

    protected Entity(Level level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Level level() { return level; }
    /**
     * A zero-size box at the position here; Minecraft sizes it by the entity's dimensions.
     */
    public AABB getBoundingBox() { return new AABB(x, y, z, x, y, z); }
    public void discard() { level.entities.remove(this); }
}
