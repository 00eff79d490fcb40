// Stand-in for the host's net.minecraft.world.level.LightLayer.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
