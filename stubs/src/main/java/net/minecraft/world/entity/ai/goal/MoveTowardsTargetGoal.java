// Stand-in for the host's net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MoveTowardsTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final float within;
    private LivingEntity target;

    public MoveTowardsTargetGoal(PathfinderMob mob, double speedModifier, float within) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.within = within;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        target = mob.getTarget();
        return target != null && target.isAlive() && mob.distanceToSqr(target) <= within * within;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone() && target.isAlive() && mob.distanceToSqr(target) < within * within;
    }

    @Override
    public void start() {
        // Goes straight for the target. The game aims at a random spot toward it and fails canUse
        // when it finds none.
        mob.getNavigation().moveTo(target, speedModifier);
    }

    @Override
    public void stop() {
        target = null;
    }
}
