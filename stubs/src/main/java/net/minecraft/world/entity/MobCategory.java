// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory: plain enum, no game.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Fewer categories than the game, with no spawn caps.
     */
    MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC
}
