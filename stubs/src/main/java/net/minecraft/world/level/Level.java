// Stand-in for Minecraft's Level: the entities in it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

import java.util.*;
import java.util.function.Predicate;

public class Level {
    public final List<Entity> entities = new ArrayList<>();

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        // Unmodifiable result; Minecraft's Level returns a mutable list.
        return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> e.getBoundingBox().intersects(box) && predicate.test(e)).toList();
    }
}
