// Stand-in for the host's net.minecraft.world.entity.ai.goal.GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        availableGoals.removeIf(w -> {
            if (!filter.test(w.getGoal())) return false;
            if (w.isRunning()) w.stop();
            return true;
        });
        lockedFlags.values().removeIf(w -> !availableGoals.contains(w));
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return availableGoals;
    }

    /** Stops goals that may not go on, starts usable ones whose flags are free or held by a lower priority, ticks running ones. */
    public void tick() {
        List<WrappedGoal> goals = new ArrayList<>(availableGoals);
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
        for (WrappedGoal w : goals) {
            if (w.isRunning() && !w.getGoal().canContinueToUse()) {
                w.stop();
                unlock(w);
            }
        }
        for (WrappedGoal w : goals) {
            if (w.isRunning() || !availableGoals.contains(w) || !flagsFree(w) || !w.getGoal().canUse()) continue;
            for (Goal.Flag flag : w.getGoal().getFlags()) {
                WrappedGoal old = lockedFlags.get(flag);
                if (old != null && old.isRunning()) {
                    old.stop();
                    unlock(old);
                }
                lockedFlags.put(flag, w);
            }
            w.start();
        }
        for (WrappedGoal w : goals) {
            if (w.isRunning()) w.getGoal().tick();
        }
    }

    private void unlock(WrappedGoal w) {
        lockedFlags.values().removeIf(v -> v == w);
    }

    private boolean flagsFree(WrappedGoal w) {
        for (Goal.Flag flag : w.getGoal().getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            // Any running holder with an equal or smaller number blocks here. The game also keeps
            // a holder that is not interruptible even against higher-priority goals, and skips
            // goals that use flags disabled on the selector, which this stub does not have.
            if (holder != null && holder.isRunning() && holder.getPriority() <= w.getPriority()) return false;
        }
        return true;
    }
}
