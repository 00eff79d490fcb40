/*
 * Provides a helper that gives a player a status effect only when the effect is missing or its
 * remaining duration has dropped to a threshold, so it is not re-added every tick. The registered
 * tick handler does nothing.
 */
package com.example.dawnsword.events;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class SwordEffectsHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
    }

    public static void addEffectIfNeeded(Player player, Holder<MobEffect> effect,
                                          int duration, int amplifier, int refreshThreshold) {
        MobEffectInstance current = player.getEffect(effect);
        // Example: with a threshold of 40 and a duration of 200, an effect with 41 ticks left is
        // kept, while one with 40 is replaced by a new 200-tick effect. The new effect is
        // non-ambient and has no particles, but its icon is shown.
        if (current == null || current.getDuration() <= refreshThreshold) {
            player.addEffect(new MobEffectInstance(effect, duration, amplifier, false, false, true));
        }
    }
}
