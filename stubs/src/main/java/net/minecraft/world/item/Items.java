// Stand-in for Minecraft's Items, with a few more to show the pool's rules.
package net.minecraft.world.item;

import net.minecraft.core.Registry;

public final class Items {
    public static final Registry<Item> REGISTRY = new Registry<>();
    /**
     * Only these items exist here, so any pool built from the registry can draw only from them;
     * Minecraft registers every item.
     */
    public static final Item AIR = item("air", 64), DIRT = item("dirt", 64), ENDER_PEARL = item("ender_pearl", 16),
            DIAMOND_SWORD = item("diamond_sword", 1), PIG_SPAWN_EGG = REGISTRY.register("pig_spawn_egg", new SpawnEggItem()),
            INFESTED_STONE = item("infested_stone", 64), SUSPICIOUS_SAND = item("suspicious_sand", 64),
            BARRIER = item("barrier", 64), BEDROCK = item("bedrock", 64), COMMAND_BLOCK = item("command_block", 64),
            CHAIN_COMMAND_BLOCK = item("chain_command_block", 64), REPEATING_COMMAND_BLOCK = item("repeating_command_block", 64),
            COMMAND_BLOCK_MINECART = item("command_block_minecart", 1), STRUCTURE_BLOCK = item("structure_block", 64),
            STRUCTURE_VOID = item("structure_void", 64), LIGHT = item("light", 64), DEBUG_STICK = item("debug_stick", 1),
            JIGSAW = item("jigsaw", 64), SPAWNER = item("spawner", 64), TRIAL_SPAWNER = item("trial_spawner", 64),
            END_PORTAL_FRAME = item("end_portal_frame", 64), REINFORCED_DEEPSLATE = item("reinforced_deepslate", 64),
            BUDDING_AMETHYST = item("budding_amethyst", 64), FARMLAND = item("farmland", 64), DIRT_PATH = item("dirt_path", 64),
            KNOWLEDGE_BOOK = item("knowledge_book", 1), VAULT = item("vault", 64);

    private static Item item(String path, int maxStackSize) {
        return REGISTRY.register(path, new Item(maxStackSize));
    }
}
