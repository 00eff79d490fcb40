/*
 * Checks the corrupted sword's summon ability, held passives and death save. Using the sword
 * should cost 28 durability, put it on cooldown, and raise eight mobs tagged with the owner's
 * UUID. Allies among them turn on whoever hurts the owner, and all are removed after about 900
 * ticks. Holding the sword gives night vision and fire resistance, clears poison and counts the
 * "SummonCooldown" value down. A use is refused if its cost would break the sword. A lethal hit is
 * refused for 20% of the 2800 durability while more than that remains.
 */
package com.example.dawnsword.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.host.Host;

class CorruptedSwordItemTest {

    @Test
    void useSummonsEightMobsOnCooldownThatDefendTheOwnerAndExpire() throws Exception {
        Host host = Host.get();
        ServerPlayer owner = host.join("Corrupter");
        owner.moveTo(7300, 61, 0);
        BlockPos floor = new BlockPos(7303, 60, 0), roof = new BlockPos(7303, 70, 0); // the first summon's column
        host.level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        // The floor and roof are removed again right after the position check, so they do not
        // affect the rest of the test.
        host.level.setBlock(roof, Blocks.STONE.defaultBlockState(), 3);
        ItemStack sword = new ItemStack(ModItems.CORRUPTED_SWORD.get());
        owner.setItemInHand(InteractionHand.MAIN_HAND, sword);

        assertEquals(InteractionResult.SUCCESS, host.useItem(owner, InteractionHand.MAIN_HAND));
        // The summons are looked up only after a tick.
        host.tick();
        List<Mob> summons = summonsOf(host, owner);
        assertEquals(8, summons.size());
        assertTrue(summons.stream().anyMatch(m -> m.getX() == 7303 && m.getY() == 60.5)); // under the roof, by its owner
        host.level.setBlock(floor, Blocks.AIR.defaultBlockState(), 3);
        host.level.setBlock(roof, Blocks.AIR.defaultBlockState(), 3);
        // One use costs 28 durability points.
        assertEquals(28, sword.getDamageValue());
        // A second use while on cooldown fails and leaves the count of summons at eight.
        assertEquals(InteractionResult.FAIL, host.useItem(owner, InteractionHand.MAIN_HAND));
        assertEquals(8, summonsOf(host, owner).size());

        Zombie attacker = EntityType.ZOMBIE.create(host.level);
        attacker.moveTo(owner.getX() + 8, owner.getY(), owner.getZ());
        host.level.addFreshEntity(attacker);
        // Only summons tagged "corrupted_sword_ally" are checked; each must have taken the
        // attacker as its target after the owner is hurt.
        host.hurt(owner, owner.damageSources().mobAttack(attacker), 1.0F);
        for (Mob mob : summons) {
            if (mob.getTags().contains("corrupted_sword_ally")) assertSame(attacker, mob.getTarget());
        }

        // After 901 ticks every summon from the first use must be removed.
        for (int i = 0; i < 901; i++) host.tick();
        assertTrue(summons.stream().allMatch(Entity::isRemoved));
        attacker.discard();
    }

    @Test
    void heldSwordGivesPassivesClearsPoisonAndCoolsDownOnlyWhileHeld() throws Exception {
        Host host = Host.get();
        ServerPlayer owner = host.join("CorruptHolder");
        ItemStack sword = new ItemStack(ModItems.CORRUPTED_SWORD.get());
        CustomData.update(DataComponents.CUSTOM_DATA, sword,
                tag -> tag.putInt("SummonCooldown", 100));
        owner.setItemInHand(InteractionHand.MAIN_HAND, sword);
        owner.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0));
        host.tick();

        assertTrue(owner.hasEffect(MobEffects.NIGHT_VISION));
        assertTrue(owner.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertFalse(owner.hasEffect(MobEffects.POISON));
        // One tick while held lowers the cooldown by exactly one.
        assertEquals(99, cooldown(sword));

        owner.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Slot 9 is the first main inventory slot outside the hotbar, so the sword is carried but
        // not held.
        owner.getInventory().setItem(9, sword);
        host.tick();
        // The value stays at 99 because the countdown runs only while the sword is held.
        assertEquals(99, cooldown(sword));
    }

    @Test
    void useIsRefusedWhenTheCostWouldBreakTheSword() throws Exception {
        Host host = Host.get();
        ServerPlayer owner = host.join("CorruptWorn");
        ItemStack sword = new ItemStack(ModItems.CORRUPTED_SWORD.get());
        // This leaves 27 durability, one less than the 28 the use costs, so the use is refused.
        sword.setDamageValue(2800 - 27);
        owner.setItemInHand(InteractionHand.MAIN_HAND, sword);

        assertEquals(InteractionResult.FAIL, host.useItem(owner, InteractionHand.MAIN_HAND));
        host.tick();
        assertEquals(2800 - 27, sword.getDamageValue());
        assertTrue(summonsOf(host, owner).isEmpty());
    }

    @Test
    void deathIsRefusedFor20PercentDurabilityOnlyWhileThatMuchIsLeft() throws Exception {
        Host host = Host.get();
        ServerPlayer saved = host.join("CorruptSaved");
        ItemStack sword = new ItemStack(ModItems.CORRUPTED_SWORD.get());
        // 20% of 2800 is 560; leaving 561 lets the save take 560 and end at one point left, which
        // gives 2800 - 1.
        sword.setDamageValue(2800 - 561);
        saved.setItemInHand(InteractionHand.MAIN_HAND, sword);
        host.hurt(saved, saved.damageSources().generic(), 1000.0F);
        assertTrue(saved.isAlive());
        assertEquals(1.0F, saved.getHealth());
        assertEquals(2800 - 1, sword.getDamageValue());
        assertTrue(saved.hasEffect(MobEffects.DAMAGE_RESISTANCE));

        ServerPlayer lost = host.join("CorruptLost");
        ItemStack worn = new ItemStack(ModItems.CORRUPTED_SWORD.get());
        // Only 559 durability is left, less than the 560 the save needs, so the player dies.
        worn.setDamageValue(2800 - 559);
        lost.setItemInHand(InteractionHand.MAIN_HAND, worn);
        host.hurt(lost, lost.damageSources().generic(), 1000.0F);
        assertFalse(lost.isAlive());
    }

    private static List<Mob> summonsOf(Host host, ServerPlayer owner) {
        return host.level.getAllEntities().stream()
                .filter(e -> e instanceof Mob && e.getTags().contains("summoned_by_" + owner.getUUID()))
                .map(e -> (Mob) e).toList();
    }

    private static int cooldown(ItemStack sword) {
        // Reads "SummonCooldown" from a copy of the stack's custom data tag.
        return sword.get(DataComponents.CUSTOM_DATA).copyTag().getInt("SummonCooldown");
    }
}
