/*
 * On the mod bus during renderer setup, adds a VillagerArmorLayer to the vanilla villager renderer
 * and logs whether that worked. It also supplies the armor check the layer can call. If the
 * renderer registered for villagers is not a VillagerRenderer, no layer is added and a warning is
 * logged instead.
 */
package com.example.dawnsword.client;

import com.example.dawnsword.DawnSwordMod;
import com.example.dawnsword.items.armor.DawnKnightArmorItem;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 将 VillagerArmorLayer 注册到原版村民渲染器
 *
 * 注册时机：MOD 事件总线的 AddLayers
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DawnKnightVillagerRenderer {

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // 获取村民默认渲染器并添加盔甲层
        EntityRenderer<Villager> renderer = event.getEntityRenderer(EntityType.VILLAGER);
        // The pattern match fails both for a null renderer and for a replaced renderer of another
        // class, and either case takes the warning branch.
        if (renderer instanceof VillagerRenderer villagerRenderer) {
            villagerRenderer.addLayer(new VillagerArmorLayer(villagerRenderer,
                event.getEntityModels()));
            DawnSwordMod.LOGGER.info("[DawnSword] VillagerArmorLayer 注册成功");
        } else {
            DawnSwordMod.LOGGER.warn("[DawnSword] 无法获取VillagerRenderer (renderer={})", renderer);
        }
    }

    /**
     * 判断村民是否穿戴任意一件圣骑士铠甲
     * 供渲染层调用
     */
    public static boolean isWearingDawnKnight(LivingEntity entity) {
        // Non-villagers return false before their slots are read, so other entities never count
        // even when wearing this armor.
        if (!(entity instanceof Villager)) return false;
        for (ItemStack armor : entity.getArmorSlots()) {
            // One matching piece is enough; empty slots hold stacks whose item is not a
            // DawnKnightArmorItem, so they never match.
            if (armor.getItem() instanceof DawnKnightArmorItem) return true;
        }
        return false;
    }
}
