/*
 * Tests that dawn armour pieces one point from breaking drop dawn shards when a mob attack hurts
 * the wearer, and that each shard comes with one chat message. Up to ten new players each wear all
 * four pieces and take one 2-point hit from a zombie damage source. The loop stops at the first
 * player whose hit leaves shards. Shards are counted as item entities in the whole level against a
 * baseline, so drops from before the loop are not counted.
 */
package com.example.dawnsword.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.items.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class ShardDropTest {

    /** Each hurt breaks the four worn pieces; each break drops a dawn shard at 45%, so 40 breaks drop one all but surely. */
    @Test
    void dawnSetPiecesBreakingOnAHurtProcDropDawnShardsWithTheirMessage() throws Exception {
        // The level is then ticked until game time is at least 40; a level already past 40 is not
        // ticked.
        Host host = Host.get();
        while (host.level.getGameTime() < 40) host.tick();
        String told = Component.translatable("message.dawnsword.shard_dropped").getString();
        int shardsBefore = dawnShardsOnTheGround(host), shards = 0, messages = 0;
        for (int n = 0; n < 10 && shards == 0; n++) {
            ServerPlayer p = host.join("ShardBearer" + n);
            wear(p, EquipmentSlot.HEAD, ModItems.DAWN_HELMET.get());
            wear(p, EquipmentSlot.CHEST, ModItems.DAWN_CHESTPLATE.get());
            wear(p, EquipmentSlot.LEGS, ModItems.DAWN_LEGGINGS.get());
            wear(p, EquipmentSlot.FEET, ModItems.DAWN_BOOTS.get());
            // The zombie is never added to the level; it only serves as the attacker named by the
            // damage source.
            Zombie zombie = EntityType.ZOMBIE.create(host.level);
            host.hurt(p, p.damageSources().mobAttack(zombie), 2.0F);

            // One hit must break all four pieces, leaving every armour slot empty.
            for (ItemStack piece : p.getArmorSlots()) assertTrue(piece.isEmpty());
            // shards is the total since the baseline, and messages is summed over all players, so
            // the two totals can be compared when the loop ends.
            shards = dawnShardsOnTheGround(host) - shardsBefore;
            messages += (int) p.getReceivedMessages().stream().filter(m -> m.getString().equals(told)).count();
        }
        assertTrue(shards > 0);
        assertEquals(shards, messages);
    }

    private static void wear(ServerPlayer p, EquipmentSlot slot, Item item) {
        ItemStack piece = new ItemStack(item);
        // Maximum damage minus one means the next point of wear breaks the piece.
        piece.setDamageValue(piece.getMaxDamage() - 1);
        p.setItemSlot(slot, piece);
    }

    private static int dawnShardsOnTheGround(Host host) {
        return (int) host.level.getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity i && i.getItem().is(ModItems.DAWN_SHARD.get())).count();
    }
}
