// Stand-in for Minecraft's ServerPlayer; chat is kept and printed.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.*;

public class ServerPlayer extends Entity {
    public final String name;
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    public final List<String> chat = new ArrayList<>();
    public Component actionBar = Component.literal("");
    private final Inventory inventory = new Inventory();

    public ServerPlayer(String name, Level level) {
        super(level, 0, 0, 0);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }
    public ItemStack getOffhandItem() { return inventory.getItem(40); }
    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    /**
     * Overlay messages only replace actionBar and others only go to chat and stdout; Minecraft
     * sends both to the client.
     */
    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) {
            actionBar = message;
        } else {
            chat.add(message.getString());
            System.out.println(name + ": " + message.getString());
        }
    }
}
