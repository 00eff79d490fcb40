/*
 * Reworks damage taken by players wearing the mud armour on the server, using dirt counts stored
 * in MudData. Creation leggings have their own path, and it replaces the mud-essence path
 * completely. Mud-essence pieces give a flat reduction for each piece worn. The full set adds a
 * reduction based on dirt, a passive that spends dirt to absorb damage, and an emergency that
 * cancels a hit which would kill the player. Changes to the dirt counts are synced to the client
 * only when an emergency fires.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.capability.MudData;
import com.example.dawnsword.items.armor.CreationMudArmorItem;
import com.example.dawnsword.items.armor.MudEssenceArmorItem;
import com.example.dawnsword.mud.MudFormulas;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class MudEssenceHandler {

    /**
     * At least 10 game ticks must pass between two passive absorptions.
     */
    private static final long PASSIVE_COOLDOWN_TICKS = 10L;
    /**
     * For the mud-essence full set, the passive fires on half of the eligible hits.
     */
    private static final float PASSIVE_CHANCE = 0.5f;
    /**
     * The passive can fire only while the dirt count is at least 500.
     */
    private static final int PASSIVE_MIN_DIRT = 500;
    /**
     * Dirt taken from the count each time an emergency fires.
     */
    private static final int EMERGENCY_COST = 100;
    /**
     * 200 ticks of Regeneration at amplifier 2, which is level III.
     */
    private static final int EMERGENCY_REGENERATION_TICKS = 200;

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().level().isClientSide) return;
        if (!(event.getEntity() instanceof Player player)) return;

        MudData data = MudData.get(player);
        long gameTime = player.level().getGameTime();

        // 初地护腿独立处理
        if (CreationMudArmorItem.isWearingCreationLeggings(player)) {
            // Leggings wearers return here and never reach the per-piece mud-essence reduction.
            handleCreationLeggingsHurt(event, player, data, gameTime);
            return;
        }

        // No mud-essence pieces means the event is left untouched.
        int pieceCount = MudFormulas.countMudEssencePieces(player);
        if (pieceCount <= 0) return;

        // 完整四件套紧急状态无敌
        if (MudEssenceArmorItem.isWearingFullSet(player)) {
            // While the emergency window is open, every hit is zeroed before any other
            // calculation.
            if (data.isEmergencyActive(gameTime)) {
                event.setAmount(0);
                return;
            }
        }

        // The reductions below are applied in order: per piece, then dirt rate, then passive, then
        // emergency.
        float damage = event.getAmount();

        // 基础减伤
        double baseReduction = pieceCount * 0.1;
        // Each piece removes 10%. For example, 4 pieces on a 10-damage hit leave 10 × 0.6 = 6.
        damage *= (float) (1.0 - baseReduction);

        if (MudEssenceArmorItem.isWearingFullSet(player)) {
            int dirtCount = data.getDirtCount();

            // 泥土减伤率
            double dirtReduction = MudFormulas.getDirtReductionRate(dirtCount);
            // Multiplies with the piece reduction. With an illustrative 20% dirt rate, 6 becomes
            // 4.8.
            damage *= (float) (1.0 - dirtReduction);

            // 被动防护
            if (dirtCount >= PASSIVE_MIN_DIRT) {
                // The cooldown is checked before the random roll. A failed roll does not set
                // lastPassiveTick, so the next hit can try again straight away.
                if (gameTime - data.getLastPassiveTick() >= PASSIVE_COOLDOWN_TICKS) {
                    if (player.getRandom().nextFloat() < PASSIVE_CHANCE) {
                        // Only dirt above the capacity threshold can be spent. With an
                        // illustrative dirt 800 and threshold 600, 200 is spendable.
                        int threshold = MudFormulas.getThreshold(data.getMaxCapacity());
                        int consumable = Math.max(0, dirtCount - threshold);
                        // At most one dirt per whole point of damage, and at least 1. For 4.8
                        // damage the cap is 4, so 4 is spent and 0.8 remains.
                        int maxPerHit = Math.max(1, (int) Math.floor(damage));
                        int actualConsumed = Math.min(consumable, maxPerHit);
                        // 安全裁剪：不会超过当前泥土量
                        actualConsumed = Math.min(actualConsumed, dirtCount);
                        if (actualConsumed > 0) {
                            data.setDirtCount(dirtCount - actualConsumed);
                            data.addSelfConsumed(actualConsumed);
                            data.setLastPassiveTick(gameTime);
                            // Below 1 damage the cap of 1 can push damage negative (for example
                            // 0.5 − 1). The clamp at the end catches this.
                            damage -= actualConsumed;
                        }
                    }
                }
            }

            // 紧急状态
            if (damage >= player.getHealth() + player.getAbsorptionAmount()) {
                // Checked after all reductions, against health plus absorption. Only a hit that
                // would otherwise be lethal triggers it.
                if (data.canTriggerEmergency(gameTime)) {
                    // Reads the count again because the passive above may already have lowered it.
                    data.setDirtCount(data.getDirtCount() - EMERGENCY_COST);
                    data.addSelfConsumed(EMERGENCY_COST);
                    data.triggerEmergency(gameTime);
                    damage = 0;
                    // Besides zeroing this hit, the player gets 10 seconds of Regeneration III.
                    player.addEffect(new MobEffectInstance(MobEffects.REGENERATION,
                            EMERGENCY_REGENERATION_TICKS, 2));
                    if (player instanceof ServerPlayer serverPlayer) {
                        // Pushes the new dirt count and emergency state to the player's client.
                        MudSupplementHandler.syncToClient(serverPlayer, data);
                    }
                }
            }
        }

        // Guards against the negative results the passive subtraction can produce.
        if (damage < 0) damage = 0;
        event.setAmount(damage);
    }

    /**
     * Order: emergency immunity, then dodge, then passive dirt spending on the raw amount, then
     * the fixed percentage, then the lethal-hit emergency.
     */
    private static void handleCreationLeggingsHurt(LivingHurtEvent event, Player player, MudData data, long gameTime) {
        // 无敌状态：完全免疫
        if (data.isCreationEmergencyActive(gameTime)) {
            // During the creation emergency window every hit is zeroed.
            event.setAmount(0);
            return;
        }

        // This is the damage before any creation reduction; the passive uses it.
        float original = event.getAmount();

        // 闪避判定：直接取消事件
        float dodgeChance = MudFormulas.getCreationDodgeChance();
        // A successful dodge also cancels the event, so the hurt does not go ahead at all instead
        // of only being zeroed.
        if (player.getRandom().nextFloat() < dodgeChance) {
            event.setAmount(0);
            event.setCanceled(true);
            return;
        }

        // 被动防护（通用逻辑，带冷却）
        float afterMitigation = applyCreationPassive(player, data, original, gameTime);

        // 固定减伤
        float damage = afterMitigation * (1.0f - MudFormulas.getCreationReductionPercent());

        // 溢伤无敌
        if (damage >= player.getHealth() + player.getAbsorptionAmount()) {
            // Works like the mud-essence emergency, but spends the creation dirt count and also
            // adds Resistance at amplifier 255 for getCreationEmergencyDuration ticks.
            if (data.canTriggerCreationEmergency(gameTime)) {
                data.setCreationDirtCount(data.getCreationDirtCount() - EMERGENCY_COST);
                data.addCreationSelfConsumed(EMERGENCY_COST);
                data.triggerCreationEmergency(gameTime);
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE,
                        (int) MudFormulas.getCreationEmergencyDuration(), 255));
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, EMERGENCY_REGENERATION_TICKS, 2));
                damage = 0;
                if (player instanceof ServerPlayer serverPlayer) {
                    MudSupplementHandler.syncToClient(serverPlayer, data);
                }
            }
        }

        // A negative result from applyCreationPassive stays negative after the multiplier, so it
        // is clamped here.
        if (damage < 0) damage = 0;
        event.setAmount(damage);
    }

    /**
     * Creation version of the passive. It has no random roll, only the dirt floor and the 10-tick
     * cooldown, and it returns the reduced damage.
     */
    private static float applyCreationPassive(Player player, MudData data, float damage, long gameTime) {
        // Zero or negative damage spends no dirt.
        if (damage <= 0) return damage;

        int creationDirtCount = data.getCreationDirtCount();
        if (creationDirtCount >= PASSIVE_MIN_DIRT
                && gameTime - data.getLastCreationPassiveTick() >= PASSIVE_COOLDOWN_TICKS) {
            int threshold = MudFormulas.getThreshold(data.getCreationMaxCapacity());
            int consumable = Math.max(0, creationDirtCount - threshold);
            // Uses the same rule as the full-set passive: spend dirt above the threshold, capped
            // at floor(damage) and at least 1.
            int consumed = Math.min(consumable, Math.max(1, (int) Math.floor(damage)));
            consumed = Math.min(consumed, creationDirtCount);
            if (consumed <= 0) return damage;

            data.setCreationDirtCount(creationDirtCount - consumed);
            data.addCreationSelfConsumed(consumed);
            data.setLastCreationPassiveTick(gameTime);
            // Can be negative when damage is below 1; the caller clamps the final amount.
            return damage - consumed;
        }
        return damage;
    }
}
