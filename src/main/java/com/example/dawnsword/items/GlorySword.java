/*
 * Extends ShiningSword with a heal on hit. Each hit first calls DawnSwordItem.regenerateOnHit for
 * the attacker with the value 0.1, then runs the parent's hit logic.
 */
package com.example.dawnsword.items;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;

/**
 * 荣耀之剑
 * 拥有闪耀之剑的所有能力（防火、夜视、亡灵不攻击）；攻击时10%概率回复生命；
 * 手持时死亡消耗15%耐久满血复活（见 DawnSwordItem.onPlayerDeath）
 */
public class GlorySword extends ShiningSword {

    public GlorySword(Tier tier, int damage, float speed, Properties properties) {
        super(tier, damage, speed, properties);
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Healing runs before the parent's effects whatever the parent returns, and the parent's
        // result is passed on unchanged.
        DawnSwordItem.regenerateOnHit(attacker, 0.1f);
        return super.hurtEnemy(stack, target, attacker);
    }
}
