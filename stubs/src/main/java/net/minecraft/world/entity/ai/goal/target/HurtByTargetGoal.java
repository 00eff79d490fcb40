// Stand-in for the host's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        // The game also runs its targeting check on the attacker at this point; this stub skips
        // it.
        if (attacker == null || !attacker.isAlive() || mob.getLastHurtByMobTimestamp() == timestamp) return false;
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isInstance(attacker)) return false;
        }
        return true;
    }

    @Override
    public void start() {
        targetMob = mob.getLastHurtByMob();
        mob.setTarget(targetMob);
        timestamp = mob.getLastHurtByMobTimestamp();
        super.start();
    }
}
