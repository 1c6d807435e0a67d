// Stand-in for Minecraft's Registry: ids in order of registration.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

import java.util.*;

public class Registry<T> implements Iterable<T> {
    private final Map<T, Identifier> keys = new LinkedHashMap<>();

    /**
     * Re-registering an entry overwrites its id here; Minecraft rejects duplicates.
     */
    public T register(String path, T entry) {
        keys.put(entry, new Identifier("minecraft", path));
        return entry;
    }

    public Identifier getKey(T entry) { return keys.get(entry); }
    public Iterator<T> iterator() { return keys.keySet().iterator(); }
}
