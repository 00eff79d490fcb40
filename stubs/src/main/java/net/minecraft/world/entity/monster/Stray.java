// Stand-in for the host's net.minecraft.world.entity.monster.Stray.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The game's stray extends an abstract skeleton class, not Monster directly.
 */
public class Stray extends Monster {
    public Stray(EntityType<? extends Stray> type, Level level) {
        super(type, level);
    }
}
