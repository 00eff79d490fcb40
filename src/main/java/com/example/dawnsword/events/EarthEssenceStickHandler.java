/*
 * Gives a player a flat +560 armor bonus while an earth essence stick is in either hand, checked
 * at the end of each server-side player tick. The modifier is keyed by a fixed id. It is added
 * once when the stick appears and removed when neither hand holds it; being transient, it is not
 * saved with the player.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.items.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 地之精华短棍事件处理器
 * 负责在手持或副手携带时提供额外护甲值
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class EarthEssenceStickHandler {

    private static final ResourceLocation EARTH_STICK_ARMOR_ID = 
        ResourceLocation.fromNamespaceAndPath("dawnsword", "earth_stick_armor");

    /**
     * 每tick调用用于维护护甲修饰符
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        
        Player player = event.player;
        if (player.level().isClientSide) return;
        
        boolean hasStickInMainHand = player.getMainHandItem().is(ModItems.EARTH_ESSENCE_STICK.get());
        boolean hasStickInOffHand = player.getOffhandItem().is(ModItems.EARTH_ESSENCE_STICK.get());
        
        AttributeInstance armorAttr = player.getAttribute(Attributes.ARMOR);
        if (armorAttr == null) return;
        
        AttributeModifier existing = armorAttr.getModifier(EARTH_STICK_ARMOR_ID);
        
        if (hasStickInMainHand || hasStickInOffHand) {
            // The existing check keeps this idempotent: a vanilla attribute instance rejects a
            // second modifier with the same id, so re-adding it every tick would throw.
            if (existing == null) {
                armorAttr.addTransientModifier(new AttributeModifier(
                    EARTH_STICK_ARMOR_ID, 
                    560, 
                    AttributeModifier.Operation.ADD_VALUE
                ));
            }
        } else {
            if (existing != null) {
                armorAttr.removeModifier(EARTH_STICK_ARMOR_ID);
            }
        }
    }

}
