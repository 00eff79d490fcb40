/*
 * Adds the creation mud leggings' effects on the server. While the leggings are worn, a per-player
 * tick rebuilds armor and knockback-resistance modifiers from the player's creation dirt count
 * every 20 ticks, and the tick removes both modifiers once they come off. Attacks on Enemy targets
 * deal an extra hit scaled by the player's attack damage and heal the player by the same amount. A
 * fell-out-of-world death with the leggings worn copies them into a map keyed by player UUID, and
 * the death clone that follows takes the entry out and gives them back. Each entry is removed on
 * clone, whether or not the leggings are returned.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.capability.MudData;
import com.example.dawnsword.items.armor.CreationMudArmorItem;
import com.example.dawnsword.mud.MudFormulas;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class CreationMudHandler {

    /**
     * Modifiers are rebuilt on this 20-tick interval.
     */
    private static final int ARMOR_REFRESH_INTERVAL_TICKS = 20; // 1秒刷新一次护甲属性

    // 虚空死亡时暂存护腿物品，克隆时恢复
    private static final Map<UUID, ItemStack> VOID_DEATH_LEGGINGS = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.level().isClientSide) return;

        if (!CreationMudArmorItem.isWearingCreationLeggings(player)) {
            removeDirtArmorModifier(player);
            removeKnockbackResistanceModifier(player);
            return;
        }

        // Removal runs on every tick without the leggings, but rebuilds only happen when the
        // player's own tickCount is a multiple of 20, so newly worn leggings or a changed dirt
        // count take up to 19 ticks to show.
        if (player.tickCount % ARMOR_REFRESH_INTERVAL_TICKS != 0) return;

        MudData data = MudData.get(player);
        updateDirtArmorModifier(player, data);
        updateKnockbackResistanceModifier(player, data);
    }

    /**
     * 攻击实体事件处理（仅处理敌对生物的真伤）。
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (event.getEntity().level().isClientSide) return;
        Player player = event.getEntity();
        if (!CreationMudArmorItem.isWearingCreationLeggings(player)) return;

        Entity targetEntity = event.getTarget();
        if (targetEntity instanceof EnderDragonPart dragonPart) {
            // A hit on a dragon part is sent on to the dragon itself, so the Enemy check and the
            // extra damage apply to the whole dragon.
            targetEntity = dragonPart.getParent();
        }

        if (!(targetEntity instanceof LivingEntity target)) return;
        if (!isHostileEntity(target)) return;

        // 计算真伤：基于攻击力百分比
        MudData data = MudData.get(player);
        int creationDirt = data.getCreationDirtCount();
        double rate = MudFormulas.getCreationTrueDamageRate(creationDirt);
        if (rate <= 0) return;

        float attackDamage = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Example: attack damage 10 at a rate of 0.2 gives 2 true damage and, if it lands, 2
        // health back. The attribute value includes the held weapon's modifiers.
        float trueDamage = (float) (attackDamage * rate);
        if (trueDamage <= 0) return;

        // 真伤无视无敌帧：临时清零 invulnerableTime
        int previousInvulnerableTime = target.invulnerableTime;
        // Zeroing lets this extra hit get past any invulnerability frames; putting the old value
        // back afterwards means the frames this hit would set don't block the player's normal
        // swing, which comes after this event.
        target.invulnerableTime = 0;
        boolean applied = target.hurt(player.damageSources().genericKill(), trueDamage);
        target.invulnerableTime = previousInvulnerableTime;

        if (applied) {
            // Healing happens only when hurt reports the damage went through.
            player.heal(trueDamage);
        }
    }

    private static boolean isHostileEntity(LivingEntity target) {
        return target instanceof Enemy;
    }

    // ==================== 护甲/击退抗性 ====================

    private static void updateDirtArmorModifier(Player player, MudData data) {
        AttributeInstance armor = player.getAttribute(Attributes.ARMOR);
        if (armor == null) return;

        // The old modifier is removed first because the same ID can't be added twice; transient
        // modifiers aren't saved with the player, so this rebuild restores them after a reload.
        armor.removeModifier(CreationMudArmorItem.DIRT_ARMOR_MODIFIER_ID);

        int bonus = MudFormulas.getCreationArmorBonusFromDirt(data.getCreationDirtCount());
        // A bonus of zero or less leaves no armor modifier at all.
        if (bonus > 0) {
            armor.addTransientModifier(new AttributeModifier(
                    CreationMudArmorItem.DIRT_ARMOR_MODIFIER_ID,
                    bonus,
                    AttributeModifier.Operation.ADD_VALUE
            ));
        }
    }

    private static void removeDirtArmorModifier(Player player) {
        AttributeInstance armor = player.getAttribute(Attributes.ARMOR);
        if (armor == null) return;
        // Runs every tick without the leggings; after the first removal the lookup finds nothing
        // and nothing changes.
        if (armor.getModifier(CreationMudArmorItem.DIRT_ARMOR_MODIFIER_ID) != null) {
            armor.removeModifier(CreationMudArmorItem.DIRT_ARMOR_MODIFIER_ID);
        }
    }

    private static void updateKnockbackResistanceModifier(Player player, MudData data) {
        AttributeInstance knockbackRes = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (knockbackRes == null) return;
        // Removed before re-adding for the same duplicate-ID reason as the armor modifier.
        knockbackRes.removeModifier(CreationMudArmorItem.CREATION_KNOCKBACK_RES_MOD_ID);

        double bonus = MudFormulas.getCreationKnockbackResistanceFromDirt(data.getCreationDirtCount());
        if (bonus > 0) {
            knockbackRes.addTransientModifier(new AttributeModifier(
                    CreationMudArmorItem.CREATION_KNOCKBACK_RES_MOD_ID,
                    bonus,
                    AttributeModifier.Operation.ADD_VALUE
            ));
        }
    }

    private static void removeKnockbackResistanceModifier(Player player) {
        AttributeInstance knockbackRes = player.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (knockbackRes == null) return;
        if (knockbackRes.getModifier(CreationMudArmorItem.CREATION_KNOCKBACK_RES_MOD_ID) != null) {
            knockbackRes.removeModifier(CreationMudArmorItem.CREATION_KNOCKBACK_RES_MOD_ID);
        }
    }

    // ==================== 虚空死亡保留护腿 ====================

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (!event.getSource().is(DamageTypes.FELL_OUT_OF_WORLD)) return;
        if (!CreationMudArmorItem.isWearingCreationLeggings(player)) return;

        // A copy is stored so later changes to the dead player's stack don't reach the cache; a
        // second void death before a clone overwrites the entry.
        VOID_DEATH_LEGGINGS.put(player.getUUID(), player.getItemBySlot(EquipmentSlot.LEGS).copy());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clones from returning out of the End aren't deaths, so they leave the entry alone.
        if (!event.isWasDeath()) return;
        Player player = event.getEntity();
        // Removing before the checks clears the entry even when nothing is returned.
        ItemStack cached = VOID_DEATH_LEGGINGS.remove(player.getUUID());
        if (cached == null || cached.isEmpty()) return;

        // If the new player already holds such an item, for example kept through a kept inventory,
        // the cached copy is discarded instead of being duplicated.
        if (playerHasCreationLeggings(player)) return;

        if (!player.getInventory().add(cached)) {
            // With a full inventory the copy is dropped at the player instead.
            player.drop(cached, false);
        }
    }

    private static boolean playerHasCreationLeggings(Player player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            // Every inventory slot is checked, armor included, and any CreationMudArmorItem
            // counts, not only leggings.
            if (player.getInventory().getItem(i).getItem() instanceof CreationMudArmorItem) {
                return true;
            }
        }
        return false;
    }

}
