// Stand-in for Minecraft's Style: colour and bold.
package net.minecraft.network.chat;

public record Style(TextColor color, boolean bold) {
    public static final Style EMPTY = new Style(null, false);

    public Style withColor(TextColor color) { return new Style(color, bold); }
    /**
     * Null throws on unboxing here; Minecraft's Style accepts null.
     */
    public Style withBold(Boolean bold) { return new Style(color, bold); }
    public TextColor getColor() { return color; }
    public boolean isBold() { return bold; }
}
