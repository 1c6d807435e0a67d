// Stand-in for Minecraft's Identifier.
package net.minecraft.resources;

/**
 * No character check, unlike Minecraft's Identifier.
 */
public record Identifier(String namespace, String path) {
    public String getPath() { return path; }
    public String toString() { return namespace + ":" + path; }
}
