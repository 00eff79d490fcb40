package com.example.dawnsword.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.utils.ShardChargeHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.host.Host;

class CraftingInterceptorTest {

    @Test
    void craftingDawnKnightArmourWithAnUnchargedDawnShardIsRefusedWithItsMessage() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("HastySmith");
        craft(host, p, new ItemStack(ModItems.DAWN_SHARD.get()), ModItems.DAWN_KNIGHT_HELMET.get());

        assertTrue(p.containerMenu.getCarried().isEmpty());
        assertTrue(p.containerMenu.slots.get(0).getItem().is(ModItems.DAWN_KNIGHT_HELMET.get()));
        assertEquals(1, p.containerMenu.slots.get(1).getItem().getCount());
        assertTrue(p.getReceivedMessages().stream().map(Component::getString)
                .anyMatch(m -> m.equals("§c合成失败：黎明碎片需要充满能量（ChargeLevel 12/12）！")));
    }

    @Test
    void aFullShardPassesWhileAnUnchargedCorruptedShardStopsDarkKnightArmour() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("PatientSmith");
        ItemStack charged = new ItemStack(ModItems.DAWN_SHARD.get());
        ShardChargeHelper.setChargeLevel(charged, 12);
        craft(host, p, charged, ModItems.DAWN_KNIGHT_CHESTPLATE.get());
        assertTrue(p.containerMenu.getCarried().is(ModItems.DAWN_KNIGHT_CHESTPLATE.get()));
        assertTrue(p.containerMenu.slots.get(1).getItem().isEmpty());

        craft(host, p, new ItemStack(ModItems.CORRUPTED_SHARD.get()), ModItems.DARK_KNIGHT_BOOTS.get());
        assertTrue(p.containerMenu.getCarried().isEmpty());
        assertTrue(p.getReceivedMessages().stream().map(Component::getString)
                .anyMatch(m -> m.equals("§c合成失败：腐败碎片需要充满能量（ChargeLevel 12/12）！")));
    }

    /** Opens a crafting grid with the shard in it, shows the armour as its recipe's result, and takes it. */
    private static void craft(Host host, ServerPlayer p, ItemStack shard, Item armour) {
        p.openMenu(new SimpleMenuProvider((id, inv, pl) -> new CraftingMenu(id, inv, ContainerLevelAccess.NULL),
                Component.literal("Crafting")));
        p.containerMenu.slots.get(1).set(shard);
        p.containerMenu.slots.get(0).set(new ItemStack(armour));
        host.clickSlot(p, 0, 0, ClickType.PICKUP);
    }
}
