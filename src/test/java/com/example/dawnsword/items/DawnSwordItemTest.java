/*
 * Checks the dawn sword's held powers and its death save. While the knight holds it, the knight
 * gets fire resistance and night vision. A nearby zombie, which has both a
 * NearestAttackableTargetGoal and the AvoidDawnSwordPlayerGoal, drops its target, is slowed and
 * weakened, and paths away. A damaged tool in the inventory regains one point every 40 ticks. A
 * lethal hit is refused for 15% of 3100 durability, leaving the knight at 1 health with
 * regeneration. That save is withheld when it would use up the sword's last durability. A control
 * test shows zombies still pick a sword-less player as target.
 */
package com.example.dawnsword.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class DawnSwordItemTest {

    @Test
    void heldDawnSwordEmpowersRepairsFrightensAndSavesFromDeathFor15PercentDurability() throws Exception {
        Host host = Host.get();
        ServerPlayer knight = host.join("DawnHolder");
        knight.moveTo(7100, 64, 0); // away from the other players, whom monsters still hunt
        ItemStack sword = new ItemStack(ModItems.DAWN_SWORD.get());
        knight.setItemInHand(InteractionHand.MAIN_HAND, sword);
        ItemStack tool = new ItemStack(ModItems.HEALING_SWORD.get());
        // With the sword held, 5 damage should drop to 4 after 40 ticks.
        tool.setDamageValue(5);
        knight.getInventory().setItem(9, tool);
        Zombie zombie = EntityType.ZOMBIE.create(host.level);
        zombie.moveTo(knight.getX() + 5, knight.getY(), knight.getZ());
        host.level.addFreshEntity(zombie);
        assertTrue(zombie.targetSelector.getAvailableGoals().stream()
                .anyMatch(goal -> goal.getGoal() instanceof NearestAttackableTargetGoal)); // one that passes over holders
        assertTrue(zombie.goalSelector.getAvailableGoals().stream()
                .anyMatch(goal -> goal.getGoal() instanceof DawnSwordItem.AvoidDawnSwordPlayerGoal));
        // The target is set by hand so the next tick can show it being cleared.
        zombie.setTarget(knight);

        host.tick();
        assertTrue(knight.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertTrue(knight.hasEffect(MobEffects.NIGHT_VISION));
        assertNull(zombie.getTarget());
        assertTrue(zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertTrue(zombie.hasEffect(MobEffects.WEAKNESS));
        // The zombie stands 5 blocks east of the knight, so a path target with a larger x means it
        // is fleeing away from the knight.
        assertTrue(zombie.getNavigation().getTargetPos().x > zombie.getX());
        // Together with the tick above, this makes 40 ticks in all, the period of one repair.
        for (int i = 1; i < 40; i++) host.tick();
        assertEquals(4, tool.getDamageValue());

        host.hurt(knight, knight.damageSources().generic(), 1000.0F);
        assertTrue(knight.isAlive());
        assertEquals(1.0F, knight.getHealth());
        // 3100 * 0.15 is 465, the durability the save takes.
        assertEquals((int) (3100 * 0.15), sword.getDamageValue());
        assertTrue(knight.hasEffect(MobEffects.REGENERATION));
        zombie.discard();
    }

    @Test
    void monstersStillHuntAPlayerWithoutTheSword() throws Exception {
        Host host = Host.get();
        ServerPlayer walker = host.join("SwordlessWalker");
        walker.moveTo(7000, 64, 0);
        Zombie zombie = EntityType.ZOMBIE.create(host.level);
        zombie.moveTo(7003, 64, 0);
        host.level.addFreshEntity(zombie);
        try {
            // The loop stops early once the zombie picks a target, with up to 200 ticks allowed.
            for (int i = 0; i < 200 && zombie.getTarget() == null; i++) host.tick();
            assertSame(walker, zombie.getTarget());
        } finally {
            zombie.discard();
        }
    }

    @Test
    void noDeathSaveWhenFifteenPercentWouldBreakTheSword() throws Exception {
        Host host = Host.get();
        ServerPlayer knight = host.join("DawnWorn");
        ItemStack sword = new ItemStack(ModItems.DAWN_SWORD.get());
        // Exactly 465 is left, equal to the save's cost, so the save would break the sword and is
        // refused.
        sword.setDamageValue(3100 - 465);
        knight.setItemInHand(InteractionHand.MAIN_HAND, sword);

        host.hurt(knight, knight.damageSources().generic(), 1000.0F);
        assertFalse(knight.isAlive());
        assertEquals(3100 - 465, sword.getDamageValue());
    }
}
