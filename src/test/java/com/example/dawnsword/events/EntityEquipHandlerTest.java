/*
 * Tests sneak-using an item on a mob. Knight armour goes straight onto a villager and the
 * displaced piece comes back to the player. Anything else opens a five-slot equip menu for the
 * mob, on both server and client. Dark knight armour is refused to villagers, and a full dark set
 * given to a zombie arms it with the corrupted sword. The helpers spawn a mob one block east of a
 * player, set the held item and sneak before interacting, and search the 36 main inventory slots.
 */
package com.example.dawnsword.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.equip.KnightEquipMenu;
import com.example.dawnsword.equip.KnightEquipScreen;
import com.example.dawnsword.items.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class EntityEquipHandlerTest {

    private static <T extends Mob> T spawn(Host host, EntityType<T> type, ServerPlayer near) {
        T mob = type.create(host.level);
        mob.moveTo(near.getX() + 1, near.getY(), near.getZ());
        host.level.addFreshEntity(mob);
        return mob;
    }

    /**
     * A null item means an empty hand. Sneaking stays on after the call.
     */
    private static InteractionResult sneakUse(Host host, ServerPlayer p, Mob target, Item held) {
        p.setItemInHand(InteractionHand.MAIN_HAND, held == null ? ItemStack.EMPTY : new ItemStack(held));
        p.setShiftKeyDown(true);
        return host.interact(p, target, InteractionHand.MAIN_HAND);
    }

    /**
     * Slots 0 to 35 are the hotbar and main inventory, so armour and offhand slots are not
     * searched.
     */
    private static boolean holds(ServerPlayer p, Item item) {
        for (int i = 0; i < 36; i++) if (p.getInventory().getItem(i).is(item)) return true;
        return false;
    }

    @Test
    void sneakUsingKnightArmourOnAVillagerEquipsItAndReturnsTheOldPiece() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("Outfitter");
        p.moveTo(4000, 64, 0);
        Villager villager = spawn(host, EntityType.VILLAGER, p);
        // Boots in the head slot are the old piece that the helmet must displace.
        villager.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.KNIGHT_BOOTS.get()));

        assertEquals(InteractionResult.SUCCESS, sneakUse(host, p, villager, ModItems.KNIGHT_HELMET.get()));

        assertSame(ModItems.KNIGHT_HELMET.get(), villager.getItemBySlot(EquipmentSlot.HEAD).getItem());
        assertTrue(p.getMainHandItem().isEmpty());
        // The displaced boots land somewhere in the inventory, not in the hand, which stays empty.
        assertTrue(holds(p, ModItems.KNIGHT_BOOTS.get()));
        villager.discard();
    }

    @Test
    void sneakUsingAnythingElseOpensTheFiveSlotEquipMenuThatDressesTheMob() throws Exception {
        Host host = Host.get();
        ServerPlayer op = host.operator;
        Zombie zombie = spawn(host, EntityType.ZOMBIE, op);
        try {
            assertEquals(InteractionResult.SUCCESS, sneakUse(host, op, zombie, null));
            KnightEquipMenu menu = assertInstanceOf(KnightEquipMenu.class, op.containerMenu);
            // Five mob slots come before the 36 player slots, and the client menu has the same
            // layout.
            assertEquals(5 + 36, menu.slots.size());
            KnightEquipScreen screen = assertInstanceOf(KnightEquipScreen.class, host.client.screen);
            assertEquals(5 + 36, screen.getMenu().slots.size());
            // All five slot labels must appear on the drawn screen.
            assertTrue(host.drawScreen().getDrawnStrings().stream().map(GuiGraphics.DrawnString::text).toList()
                    .containsAll(java.util.List.of("头", "胸", "腿", "脚", "武")));

            op.getInventory().setItem(9, new ItemStack(ModItems.DAWN_KNIGHT_HELMET.get()));
            // Menu slot 5 shows inventory slot 9. Shift-clicking it moves the helmet into the
            // mob's head slot and empties that inventory slot.
            host.clickSlot(op, 5, 0, ClickType.QUICK_MOVE);
            assertSame(ModItems.DAWN_KNIGHT_HELMET.get(), zombie.getItemBySlot(EquipmentSlot.HEAD).getItem());
            assertTrue(op.getInventory().getItem(9).isEmpty());

            // Shift-clicking menu slot 0, the mob's head, sends the helmet back into the player's
            // inventory.
            host.clickSlot(op, 0, 0, ClickType.QUICK_MOVE);
            assertTrue(zombie.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
            assertTrue(holds(op, ModItems.DAWN_KNIGHT_HELMET.get()));

            // Once the mob is gone, the next tick closes both the server menu and the client
            // screen.
            zombie.discard();
            host.tick();
            assertNull(op.containerMenu);
            assertNull(host.client.screen);
        } finally {
            op.closeContainer();
            // The operator is shared with other tests, so its sneaking and inventory are reset
            // here.
            op.setShiftKeyDown(false);
            op.getInventory().clearContent();
            zombie.discard();
        }
    }

    @Test
    void darkKnightArmourIsRefusedToVillagersAndAFullSetArmsAZombieWithTheCorruptedSword() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("DarkOutfitter");
        p.moveTo(4100, 64, 0);
        Villager villager = spawn(host, EntityType.VILLAGER, p);
        Zombie zombie = spawn(host, EntityType.ZOMBIE, p);

        assertEquals(InteractionResult.PASS, sneakUse(host, p, villager, ModItems.DARK_KNIGHT_HELMET.get()));
        assertTrue(villager.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        // The refusal is reported to the player as the last chat message.
        assertEquals("§c黑暗骑士套不能给村民穿戴！", p.getReceivedMessages().get(p.getReceivedMessages().size() - 1).getString());

        // Each piece is given in turn. Only after all four does the zombie hold the corrupted
        // sword.
        for (Item piece : new Item[] {ModItems.DARK_KNIGHT_HELMET.get(), ModItems.DARK_KNIGHT_CHESTPLATE.get(),
                ModItems.DARK_KNIGHT_LEGGINGS.get(), ModItems.DARK_KNIGHT_BOOTS.get()}) {
            sneakUse(host, p, zombie, piece);
        }
        assertSame(ModItems.DARK_KNIGHT_BOOTS.get(), zombie.getItemBySlot(EquipmentSlot.FEET).getItem());
        assertSame(ModItems.CORRUPTED_SWORD.get(), zombie.getMainHandItem().getItem());
        villager.discard();
        zombie.discard();
    }
}
