/*
 * Backs the earth essence sword on the server each player tick. It sets an armor bonus from the
 * sword in hand, shields worn and held gear from durability loss by moving that wear onto the
 * sword, and periodically restores durability on enchanted swords anywhere in the inventory. Wear
 * protection diffs the gear against a per-player snapshot from the previous tick, kept in a static
 * map, so it needs two consecutive ticks with a sword carried. The snapshot is dropped when no
 * sword is found or the player logs out.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.items.EarthEssenceSwordItem;
import com.example.dawnsword.items.ModItems;

import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 大地精华剑事件处理器
 * 负责：维护护甲属性、防止装备损耗
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class EarthEssenceSwordHandler {

    private static final ResourceLocation ARMOR_MODIFIER_ID = 
        ResourceLocation.fromNamespaceAndPath("dawnsword", "earth_essence_sword_armor");
    private static final String ARMOR_MODIFIER_NAME = "earth_essence_sword_armor";

    // 装备耐久度快照（用于检测变化）
    private static final java.util.Map<UUID, EquipmentDurability> trackedDurability = new java.util.HashMap<>();
    
    /**
     * The six equipment slots compared each tick; the snapshot arrays use the same index order.
     */
    private static final EquipmentSlot[] TRACKED_SLOTS = {
        EquipmentSlot.HEAD,
        EquipmentSlot.CHEST,
        EquipmentSlot.LEGS,
        EquipmentSlot.FEET,
        EquipmentSlot.MAINHAND,
        EquipmentSlot.OFFHAND
    };

    /**
     * Parallel arrays indexed like TRACKED_SLOTS. The stacks are the live objects, whose damage
     * keeps changing, so the damage values are captured separately as of snapshot time.
     */
    private static final class EquipmentDurability {
        final ItemStack[] stacks;
        final int[] damages;
        
        EquipmentDurability(ItemStack[] stacks, int[] damages) {
            this.stacks = stacks;
            this.damages = damages;
        }
    }

    /**
     * 玩家Tick事件 - 每刻执行
     * 1. 更新护甲属性修饰符
     * 2. 防止装备耐久损耗（通过检测损坏并恢复）
     * 3. 附魔回复耐久
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        if (player.level().isClientSide) return;

        // The first sword found anywhere in the inventory, including slots that are not hands, is
        // the one charged for protection; the armor bonus comes from the held one.
        ItemStack sword = findEarthEssenceSword(player);
        
        // 1. 更新护甲属性修饰符
        updateArmorModifier(player, sword);

        // 2. 防止装备损耗（仅在玩家携带剑时生效）
        if (!sword.isEmpty()) {
            protectHeldItemDurability(player, sword);
        } else {
            // 玩家不再持有剑，清理追踪数据
            trackedDurability.remove(player.getUUID());
        }

        // 3. 处理附魔回复耐久
        processEnchantmentSelfHeal(player);
    }

    /** A player who leaves takes their snapshot with them. */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        trackedDurability.remove(event.getEntity().getUUID());
    }

    /**
     * 更新护甲属性修饰符
     */
    private static void updateArmorModifier(Player player, ItemStack sword) {
        boolean hasSwordInMainHand = player.getMainHandItem().is(ModItems.EARTH_ESSENCE_SWORD.get());
        boolean hasSwordInOffHand = player.getOffhandItem().is(ModItems.EARTH_ESSENCE_SWORD.get());
        boolean holdingSword = hasSwordInMainHand || hasSwordInOffHand;
        
        AttributeInstance armorAttr = player.getAttribute(Attributes.ARMOR);
        if (armorAttr == null) return;
        
        AttributeModifier existing = armorAttr.getModifier(ARMOR_MODIFIER_ID);
        
        // The modifier is removed and re-added every tick so the bonus follows the current sword's
        // value; when both hands hold a sword, the main hand one is used.
        if (holdingSword && !sword.isEmpty()) {
            int armorBonus = EarthEssenceSwordItem.calculateArmorBonus(hasSwordInMainHand ? player.getMainHandItem() : player.getOffhandItem());
            
            if (existing != null) {
                armorAttr.removeModifier(ARMOR_MODIFIER_ID);
            }
            
            armorAttr.addTransientModifier(new AttributeModifier(
                ARMOR_MODIFIER_ID,
                armorBonus,
                AttributeModifier.Operation.ADD_VALUE
            ));
        } else if (existing != null) {
            armorAttr.removeModifier(ARMOR_MODIFIER_ID);
        }
    }

    /**
     * 防止装备耐久损耗
     * 方案：检测耐久增加（说明装备被损坏），恢复为原来的耐久值，并对大地精华剑造成损耗
     */
    private static void protectHeldItemDurability(Player player, ItemStack sword) {
        UUID playerId = player.getUUID();
        
        EquipmentDurability prev = trackedDurability.get(playerId);
        
        // 转换为数组保存当前状态
        ItemStack[] currentStacks = new ItemStack[TRACKED_SLOTS.length];
        int[] currentDamages = new int[TRACKED_SLOTS.length];
        
        for (int i = 0; i < TRACKED_SLOTS.length; i++) {
            ItemStack stack = player.getItemBySlot(TRACKED_SLOTS[i]);
            currentStacks[i] = stack;
            currentDamages[i] = stack.isEmpty() ? 0 : stack.getDamageValue();
            
            // Stacks are compared by identity, so a different stack object in the slot, from
            // swapping or re-equipping, is treated as new and only recorded.
            if (prev != null && prev.stacks[i] == stack && !stack.isEmpty()) {
                int currentDamage = stack.getDamageValue();
                
                // 检测到耐久增加（损坏）
                if (currentDamage > prev.damages[i]) {
                    if (isProtectable(stack)) {
                        // Example: damage 10 last tick and 13 now gives damageAmount 3, so the
                        // item is set back to 10, the new snapshot keeps 10, and the sword takes 3
                        // through applyDamage along with the slot.
                        int damageAmount = currentDamage - prev.damages[i];
                        // 恢复原耐久值
                        stack.setDamageValue(prev.damages[i]);
                        currentDamages[i] = prev.damages[i];
                        
                        // 对大地精华剑造成等量损耗，传递装备槽位
                        EquipmentSlot slot = TRACKED_SLOTS[i];
                        EarthEssenceSwordItem.applyDamage(sword, damageAmount, player, slot);
                    }
                }
            }
        }
        
        // 保存新快照
        trackedDurability.put(playerId, new EquipmentDurability(currentStacks, currentDamages));
    }

    /**
     * 检查物品是否应该被保护
     */
    private static boolean isProtectable(ItemStack stack) {
        // Excludes items that cannot take damage, carry the unbreakable component, or report a
        // maximum damage outside 1 to 639999.
        if (!stack.isDamageableItem()) return false;
        if (stack.has(DataComponents.UNBREAKABLE)) return false;
        
        // 只保护有耐久限制且不是无限耐久的装备
        int maxDamage = stack.getMaxDamage();
        if (maxDamage <= 0) return false;
        
        if (maxDamage >= 640000) return false;
        
        // 大地精华剑本身不进行保护
        if (stack.is(ModItems.EARTH_ESSENCE_SWORD.get())) {
            return false;
        }
        
        return true;
    }

    /**
     * 处理附魔回复耐久
     * 每1200tick（1分钟）回复6400耐久
     */
    private static void processEnchantmentSelfHeal(Player player) {
        // Level game time is the clock the stored consume time is compared against.
        long gameTime = player.level().getGameTime();
        
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            // Covers every inventory slot, so enchanted swords heal even when not held.
            if (stack.is(ModItems.EARTH_ESSENCE_SWORD.get()) && EarthEssenceSwordItem.hasEnchantment(stack)) {
                long lastConsumeTime = EarthEssenceSwordItem.getLastDurabilityConsumeTime(stack);
                
                // 每1200tick（1分钟）回复一次
                if (gameTime - lastConsumeTime >= EarthEssenceSwordItem.HEAL_INTERVAL_TICKS) {
                    int currentDamage = stack.getDamageValue();
                    int newDamage = Math.max(0, currentDamage - EarthEssenceSwordItem.SELF_HEAL_AMOUNT);
                    stack.setDamageValue(newDamage);
                    
                    net.minecraft.world.item.component.CustomData.update(
                        DataComponents.CUSTOM_DATA, 
                        stack, 
                        tag -> tag.putLong("LastDurabilityConsumeTime", gameTime)
                    );
                }
            }
        }
    }

    /**
     * Scans inventory slots in index order and returns the first sword stack itself, so wear
     * applied to it lands on that item; returns ItemStack.EMPTY when there is none.
     */
    private static ItemStack findEarthEssenceSword(Player player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(ModItems.EARTH_ESSENCE_SWORD.get())) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }
}
