/*
 * Gives villagers wearing knight armour a simple server-side combat routine that runs on every
 * living tick. onLivingTick picks a mode from the armour: the dawn-knight routine if any
 * dawn-knight piece is worn, otherwise the knight routine if any knight piece is worn, otherwise
 * clearCombatState. Each combat routine first forces a sword into the main hand. Every
 * SEARCH_INTERVAL ticks it looks for a new target if the current one is gone or too far away. It
 * then chases the stored target and strikes it through performCombat. The villager's own target
 * field is the only state carried between ticks.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.items.armor.DawnKnightArmorItem;
import com.example.dawnsword.items.armor.KnightArmorItem;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class KnightVillagerHandler {

    /**
     * Half-width of the search box: the villager's one-block cell inflated by 12 on each side
     * gives a 25×25×25 block box.
     */
    private static final double SEARCH_RANGE = 12.0;
    /**
     * Compared squared in performCombat, so hits land only within 3 blocks (9.0 squared).
     */
    private static final double ATTACK_RANGE = 3.0;
    /**
     * Target search runs only on ticks where tickCount is a multiple of 20.
     */
    private static final int SEARCH_INTERVAL = 20;
    /**
     * A live target closer than 16 blocks is kept and no new search runs.
     */
    private static final double MAX_TARGET_DIST_SQ = 256.0; // 16^2

    /**
     * Returns true as soon as any one armour slot holds a KnightArmorItem, so a single piece is
     * enough.
     */
    private static boolean isWearingKnightArmor(LivingEntity entity) {
        for (ItemStack armor : entity.getArmorSlots()) {
            if (armor.getItem() instanceof KnightArmorItem) return true;
        }
        return false;
    }

    /**
     * Same single-piece rule as isWearingKnightArmor, for DawnKnightArmorItem.
     */
    private static boolean isWearingDawnKnightArmor(LivingEntity entity) {
        for (ItemStack armor : entity.getArmorSlots()) {
            if (armor.getItem() instanceof DawnKnightArmorItem) return true;
        }
        return false;
    }

    /**
     * Matches the listed mob classes, plus any mob whose isInvertedHealAndHarm is true.
     */
    private static boolean isUndead(Mob mob) {
        return mob instanceof Zombie || mob instanceof Skeleton || mob instanceof WitherSkeleton ||
               mob instanceof Husk || mob instanceof Drowned || mob instanceof Stray ||
               mob instanceof Phantom || mob instanceof Zoglin || mob instanceof ZombifiedPiglin ||
               mob.isInvertedHealAndHarm();
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // The pattern match both filters to villagers and binds the cast for the rest of the
        // method.
        if (!(event.getEntity() instanceof Villager villager)) return;

        // Targets, equipment and damage are changed only on the server side.
        if (villager.level().isClientSide()) return;

        boolean wearingDawnKnight = isWearingDawnKnightArmor(villager);
        boolean wearingKnight = isWearingKnightArmor(villager);

        // Dawn-knight is tested first, so a villager wearing both kinds gets the dawn-knight
        // routine.
        if (wearingDawnKnight) {
            handleDawnKnightVillager(villager);
        } else if (wearingKnight) {
            handleKnightVillager(villager);
        } else {
            clearCombatState(villager);
        }
    }

    /**
     * The dawn-knight routine fights any Monster for 8 damage per hit.
     */
    private static void handleDawnKnightVillager(Villager villager) {
        ensureWeapon(villager, true);

        // 搜索敌对生物
        if (villager.tickCount % SEARCH_INTERVAL == 0) {
            // findHostileTarget only replaces the target when the current one is dead or 16 or
            // more blocks away.
            findHostileTarget(villager);
        }

        LivingEntity target = villager.getTarget();
        // The target is checked again every tick, because it can die or change between searches;
        // an invalid one is cleared below.
        if (target != null && target.isAlive() && isHostileMob(target)) {
            performCombat(villager, target, 8.0f);
        } else if (target != null) {
            villager.setTarget(null);
        }
    }

    /**
     * The knight routine fights only undead mobs (see isUndead) for 5 damage per hit. Any other
     * target is dropped on the next tick.
     */
    private static void handleKnightVillager(Villager villager) {
        ensureWeapon(villager, false);

        if (villager.tickCount % SEARCH_INTERVAL == 0) {
            findAndSetTarget(villager);
        }

        LivingEntity target = villager.getTarget();
        if (target != null && target.isAlive() && isUndeadMob(target)) {
            performCombat(villager, target, 5.0f);
        } else if (target != null) {
            villager.setTarget(null);
        }
    }

    /**
     * Runs every tick, so a removed or swapped weapon is put back straight away. The replacement
     * is a new stack written over whatever was in the main hand.
     */
    private static void ensureWeapon(Villager villager, boolean dawnKnight) {
        ItemStack mainHand = villager.getMainHandItem();
        if (dawnKnight) {
            // Dawn knights accept only the glory sword.
            if (mainHand.isEmpty() || mainHand.getItem() != ModItems.GLORY_SWORD.get()) {
                villager.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.GLORY_SWORD.get()));
            }
        } else {
            // Plain knights keep any SwordItem they already hold and get an iron sword otherwise.
            if (mainHand.isEmpty() || !(mainHand.getItem() instanceof SwordItem)) {
                villager.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
            }
        }
    }

    /**
     * Picks the nearest living Monster in range. It does nothing when the current target is still
     * alive and within 16 blocks.
     */
    private static void findHostileTarget(Villager villager) {
        LivingEntity currentTarget = villager.getTarget();
        if (currentTarget != null && currentTarget.isAlive() &&
            currentTarget.distanceToSqr(villager) < MAX_TARGET_DIST_SQ) {
            return;
        }

        // Searches the box around the villager's block position, so the corners reach farther than
        // 12 blocks in a straight line.
        List<Monster> hostiles = villager.level().getEntitiesOfClass(Monster.class,
                new AABB(villager.blockPosition()).inflate(SEARCH_RANGE),
                Monster::isAlive);

        if (!hostiles.isEmpty()) {
            // Sorting by squared distance puts the nearest mob first. For example, mobs at squared
            // distances 49 and 16 end up with the one at 16 chosen.
            hostiles.sort((a, b) -> Double.compare(a.distanceToSqr(villager), b.distanceToSqr(villager)));
            villager.setTarget(hostiles.get(0));
        }
    }

    /**
     * Same as findHostileTarget, but the candidates are filtered through isUndead.
     */
    private static void findAndSetTarget(Villager villager) {
        LivingEntity currentTarget = villager.getTarget();
        if (currentTarget != null && currentTarget.isAlive() &&
            currentTarget.distanceToSqr(villager) < MAX_TARGET_DIST_SQ) {
            return;
        }

        // Only Monster subclasses are collected here; isUndead then narrows them down.
        List<Monster> undead = villager.level().getEntitiesOfClass(Monster.class,
                new AABB(villager.blockPosition()).inflate(SEARCH_RANGE),
                entity -> isUndead(entity) && entity.isAlive());

        if (!undead.isEmpty()) {
            undead.sort((a, b) -> Double.compare(a.distanceToSqr(villager), b.distanceToSqr(villager)));
            villager.setTarget(undead.get(0));
        }
    }

    /**
     * Runs every tick while a valid target exists. Movement and looking happen each tick, but hits
     * are rate-limited.
     */
    private static void performCombat(Villager villager, LivingEntity target, float damage) {
        villager.getLookControl().setLookAt(target);
        // Pathing runs again every tick, so the villager keeps following a moving target.
        villager.getNavigation().moveTo(target, 1.0D);

        // A hit needs all three checks at once: within 3 blocks, in line of sight, and tickCount a
        // multiple of 20. This gives at most one hit per second.
        if (villager.distanceToSqr(target) < ATTACK_RANGE * ATTACK_RANGE
                && villager.hasLineOfSight(target) && villager.tickCount % 20 == 0) {
            villager.swing(InteractionHand.MAIN_HAND);
            // Damage is attributed to the villager as a mob attack.
            DamageSource source = villager.damageSources().mobAttack(villager);
            target.hurt(source, damage);
            // Clearing the target at once stops the next tick from chasing a dead entity.
            if (!target.isAlive()) {
                villager.setTarget(null);
            }
        }
    }

    /**
     * Runs for every villager without knight armour on every tick. It undoes the combat setup: a
     * hostile or undead target is cleared and the sword is taken away.
     */
    private static void clearCombatState(Villager villager) {
        LivingEntity target = villager.getTarget();
        // Only combat targets are cleared, so targets that are not hostile or undead are left
        // alone.
        if (target != null && (isUndeadMob(target) || isHostileMob(target))) {
            villager.setTarget(null);
        }
        // 移除剑
        ItemStack mainHand = villager.getMainHandItem();
        // Any sword in the main hand is removed, not only the ones ensureWeapon handed out.
        if (!mainHand.isEmpty() && (mainHand.getItem() instanceof SwordItem || mainHand.getItem() == ModItems.GLORY_SWORD.get())) {
            villager.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        }
    }

    /**
     * Wraps isUndead for a LivingEntity; anything that is not a Mob counts as not undead.
     */
    private static boolean isUndeadMob(LivingEntity entity) {
        if (entity instanceof Mob mob) return isUndead(mob);
        return false;
    }

    /**
     * "Hostile" here means any Monster subclass.
     */
    private static boolean isHostileMob(LivingEntity entity) {
        return entity instanceof Monster;
    }
}
