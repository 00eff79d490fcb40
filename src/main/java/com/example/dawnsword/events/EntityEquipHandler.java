/*
 * Handles a player's right-click on an entity on the server. Without sneaking, a player in a full
 * dark knight set at level 10 or above who clicks a monster other than a dark knight clone gets a
 * menu for dealing with that monster. While sneaking on a zombie, husk or villager, a held knight
 * armor piece is put on the target, and so is a dark knight piece except on villagers; any other
 * held item opens an equipment menu for the target. Each branch that acts cancels the event with
 * SUCCESS so the normal interaction does not also run.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.darkknight.DarkKnightCloneEntity;
import com.example.dawnsword.darkknight.DarkKnightPlayerData;
import com.example.dawnsword.equip.DarkCorruptChoiceMenu;
import com.example.dawnsword.equip.KnightEquipMenu;
import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.items.armor.DarkKnightArmorItem;
import com.example.dawnsword.items.armor.KnightArmorItem;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class EntityEquipHandler {
    
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().isClientSide()) return;
        
        Entity target = event.getTarget();
        Player player = event.getEntity();
        
        if (!player.isShiftKeyDown()) {
            // 身穿全套黑暗骑士套且等级足够时，可处置怪物
            if (target instanceof Monster monster && !(target instanceof DarkKnightCloneEntity)
                    && DarkKnightArmorItem.isWearingFullSet(player) && player instanceof ServerPlayer sp) {
                DarkKnightPlayerData data = DarkKnightPlayerData.get(player);
                if (data.getLevel() >= 10) {
                    sp.openMenu(new SimpleMenuProvider(
                        (id, inv, p) -> new DarkCorruptChoiceMenu(id, inv, monster.getId()),
                        Component.literal("处置腐败生物")
                    ), buf -> buf.writeInt(monster.getId()));
                    event.setCanceled(true);
                    event.setCancellationResult(InteractionResult.SUCCESS);
                }
            }
            // Non-sneaking clicks end here whether or not the menu opened, so they never reach the
            // equip logic below.
            return;
        }
        
        if (!(target instanceof Zombie) && !(target instanceof net.minecraft.world.entity.monster.Husk) && !(target instanceof Villager)) {
            return;
        }
        
        ItemStack held = player.getItemInHand(event.getHand());
        
        if (held.getItem() instanceof KnightArmorItem knightArmor) {
            EquipmentSlot slot = getArmorSlot(knightArmor);
            if (slot == null) return;
            
            // All three accepted target types are living entities, so the cast holds.
            LivingEntity living = (LivingEntity) target;
            // The previous piece is copied before the slot is overwritten; if the inventory cannot
            // take it, it is dropped at the player.
            ItemStack existing = living.getItemBySlot(slot).copy();
            living.setItemSlot(slot, held.copy());
            if (!existing.isEmpty() && !player.getInventory().add(existing)) {
                player.spawnAtLocation(existing);
            }
            // The target gets a copy and the held stack loses one, so the piece moves from the
            // player to the target.
            held.shrink(1);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            
        } else if (held.getItem() instanceof DarkKnightArmorItem darkKnightArmor) {
            if (target instanceof Villager) {
                player.sendSystemMessage(Component.literal("§c黑暗骑士套不能给村民穿戴！"));
                return;
            }
            EquipmentSlot slot = getDarkArmorSlot(darkKnightArmor);
            if (slot == null) return;
            
            LivingEntity living = (LivingEntity) target;
            ItemStack existing = living.getItemBySlot(slot).copy();
            living.setItemSlot(slot, held.copy());
            if (!existing.isEmpty() && !player.getInventory().add(existing)) {
                player.spawnAtLocation(existing);
            }
            held.shrink(1);
            
            // Checked after each piece, so the fourth piece in any order triggers it. The
            // corrupted sword replaces whatever the target held in its main hand, and a zero drop
            // chance keeps it from dropping on death.
            if (hasFullDarkKnightSet(living)) {
                ItemStack corruptedSword = new ItemStack(ModItems.CORRUPTED_SWORD.get());
                living.setItemSlot(EquipmentSlot.MAINHAND, corruptedSword);
                if (living instanceof Zombie zombieEntity) {
                    zombieEntity.setDropChance(EquipmentSlot.MAINHAND, 0.0f);
                } else if (living instanceof net.minecraft.world.entity.monster.Husk huskEntity) {
                    huskEntity.setDropChance(EquipmentSlot.MAINHAND, 0.0f);
                }
            }
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            
        } else if (player instanceof ServerPlayer serverPlayer) {
            LivingEntity living = (LivingEntity) target;
            serverPlayer.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new KnightEquipMenu(id, inv, living),
                target.getDisplayName()
            ), buf -> buf.writeInt(target.getId()));
            
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }
    
    /**
     * BODY maps to the chest slot, the same as a chestplate.
     */
    private static EquipmentSlot getArmorSlot(KnightArmorItem armor) {
        return switch (armor.getType()) {
            case HELMET -> EquipmentSlot.HEAD;
            case CHESTPLATE -> EquipmentSlot.CHEST;
            case LEGGINGS -> EquipmentSlot.LEGS;
            case BOOTS -> EquipmentSlot.FEET;
            case BODY -> EquipmentSlot.CHEST;
        };
    }
    
    private static EquipmentSlot getDarkArmorSlot(DarkKnightArmorItem armor) {
        return switch (armor.getType()) {
            case HELMET -> EquipmentSlot.HEAD;
            case CHESTPLATE -> EquipmentSlot.CHEST;
            case LEGGINGS -> EquipmentSlot.LEGS;
            case BOOTS -> EquipmentSlot.FEET;
            case BODY -> EquipmentSlot.CHEST;
        };
    }
    
    /**
     * Checks only the item class in each armor slot, so any mix of dark knight pieces counts; the
     * hands are not checked.
     */
    private static boolean hasFullDarkKnightSet(LivingEntity entity) {
        return entity.getItemBySlot(EquipmentSlot.HEAD).getItem() instanceof DarkKnightArmorItem
            && entity.getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof DarkKnightArmorItem
            && entity.getItemBySlot(EquipmentSlot.LEGS).getItem() instanceof DarkKnightArmorItem
            && entity.getItemBySlot(EquipmentSlot.FEET).getItem() instanceof DarkKnightArmorItem;
    }
}
