/*
 * A sword that also listens to player ticks. Every 40 ticks on the server, a player holding it in
 * either hand has DawnSwordItem.repairTools run. Each hit calls DawnSwordItem.regenerateOnHit with
 * 0.15 before the normal sword hit logic.
 */
package com.example.dawnsword.items;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 愈铁之剑
 * 手持时每2秒修复背包内所有工具1点耐久；攻击时15%概率回复生命
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class YuIronSword extends SwordItem {

    public YuIronSword(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        // The damage and speed arguments become the item's attributes through createAttributes, so
        // they set the stats shown while the sword is held.
        super(tier, properties.attributes(SwordItem.createAttributes(tier, attackDamage, attackSpeed)));
    }

    /**
     * The class annotation registers this on the Forge bus, and it runs for every player on every
     * tick.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // tickCount % 40 == 0 picks one tick in forty, such as ticks 40, 80 and 120. The END phase
        // and client checks make that one server call per player, and either hand is enough.
        Player player = event.player;
        // Same 40-tick server-side repair as the Dawn Sword, while held in either hand.
        if (event.phase == TickEvent.Phase.END && player.tickCount % 40 == 0 && !player.level().isClientSide()
                && (player.getMainHandItem().getItem() instanceof YuIronSword
                        || player.getOffhandItem().getItem() instanceof YuIronSword)) {
            DawnSwordItem.repairTools(player);
        }
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The heal roll happens before the parent sword hit, and the parent's return value is
        // passed through.
        DawnSwordItem.regenerateOnHit(attacker, 0.15f);
        return super.hurtEnemy(stack, target, attacker);
    }
}
