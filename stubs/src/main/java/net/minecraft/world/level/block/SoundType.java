// Stand-in for the host's net.minecraft.world.level.block.SoundType: named sound sets.
package net.minecraft.world.level.block;

/**
 * Only a name here; vanilla also holds volume, pitch and sounds.
 */
public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType AMETHYST = new SoundType("amethyst");

    private final String name;

    public SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
