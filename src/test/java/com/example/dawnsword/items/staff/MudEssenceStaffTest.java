/*
 * Tests the mud essence staff in the Host's level. A key press toggles chain mining, so breaking
 * one stone also breaks the stones expected near it. Use on grass tills it or makes a path, and a
 * sneaking use switches between the two. Hitting a block sets the matching tool form, read through
 * the dawnsword:form item property and back to normal after enough ticks. Each test works on its
 * own cells near x 1000 to 1022; helpers place blocks, count or clear stone in the inventory, and
 * match chat by translated text.
 */
package com.example.dawnsword.items.staff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.example.dawnsword.items.ModItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.host.Host;

class MudEssenceStaffTest {

    @Test
    void toggleKeyTurnsOnChainMiningAndBreakingStoneBreaksTheStoneAroundIt() throws Exception {
        Host host = Host.get();
        ServerPlayer op = host.operator;
        ItemStack staff = new ItemStack(ModItems.MUD_ESSENCE_STAFF.get());
        op.setItemInHand(InteractionHand.MAIN_HAND, staff);
        // The client player also holds a staff so the toggle key, pressed on the client, finds one
        // in hand; the assertions check the server-side stack.
        host.client.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MUD_ESSENCE_STAFF.get()));
        BlockPos c = new BlockPos(1000, 64, 1000);
        // near lists the three stones expected to be chain-mined with c. kept lists two stones
        // expected to stay, and a cell later set to dirt, which is not stone.
        BlockPos[] near = {c.offset(1, 0, 0), c.offset(2, 2, 2), c.offset(-1, -1, -1)};
        BlockPos[] kept = {c.offset(3, 0, 0), c.offset(-2, 0, 0), c.offset(0, 1, 0)};
        // The finally block empties both hands, removes gathered stone and clears the kept cells,
        // so later runs start from the same blocks and inventory.
        try {
            host.pressKey(GLFW.GLFW_KEY_GRAVE_ACCENT);
            assertTrue(StaffNbt.isChainMiningEnabled(staff));
            assertTrue(told(op, "message.dawnsword.staff.chain_on"));

            for (BlockPos p : new BlockPos[] {c, near[0], near[1], near[2], kept[0], kept[1]}) set(host, p, Blocks.STONE);
            set(host, kept[2], Blocks.DIRT);
            int stoneBefore = stones(op, false);
            host.breakBlock(op, c);

            for (BlockPos p : near) assertTrue(host.level.getBlockState(p).isAir());
            for (BlockPos p : kept) assertTrue(!host.level.getBlockState(p).isAir());
            // Three stone items reach the inventory, and the staff takes 3 damage and counts 3
            // chain-mined blocks, one per near position.
            assertEquals(stoneBefore + 3, stones(op, false));
            assertEquals(3, staff.getDamageValue());
            assertEquals(3, StaffNbt.getChainMinedTotal(staff));
        } finally {
            op.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            host.client.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            stones(op, true);
            // Only the kept cells need clearing, since c and the near cells were mined to air.
            for (BlockPos p : kept) set(host, p, Blocks.AIR);
        }
    }

    @Test
    void useTillsOrMakesPathsAndSneakUseSwitchesBetweenThem() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("Gardener");
        ItemStack staff = new ItemStack(ModItems.MUD_ESSENCE_STAFF.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, staff);
        BlockPos a = new BlockPos(1010, 64, 1000), b = new BlockPos(1012, 64, 1000);
        set(host, a, Blocks.GRASS_BLOCK);
        set(host, b, Blocks.GRASS_BLOCK);

        // Used on the top face of grass in the default mode, the staff must turn it into farmland.
        host.useOn(p, InteractionHand.MAIN_HAND, a, Direction.UP);
        assertEquals(Blocks.FARMLAND, host.level.getBlockState(a).getBlock());
        // A sneaking use with no target block switches the right-click mode; shift is released so
        // the next useOn is not a sneaking use.
        p.setShiftKeyDown(true);
        host.useItem(p, InteractionHand.MAIN_HAND);
        p.setShiftKeyDown(false);
        assertEquals(StaffRightClickMode.SHOVEL, StaffNbt.getRightClickMode(staff));
        assertTrue(told(p, "message.dawnsword.staff.mode_shovel"));
        host.useOn(p, InteractionHand.MAIN_HAND, b, Direction.UP);
        assertEquals(Blocks.DIRT_PATH, host.level.getBlockState(b).getBlock());
        // Two block uses leave damage 2, so the mode switch itself costs nothing; use also leaves
        // the form at NORMAL.
        assertEquals(2, staff.getDamageValue());
        assertEquals(StaffForm.NORMAL, StaffNbt.getForm(staff));
    }

    @Test
    void hittingABlockTakesItsToolFormShownByTheItemPropertyUntilTheFormTimesOut() throws Exception {
        Host host = Host.get();
        ServerPlayer p = host.join("Miner");
        ItemStack staff = new ItemStack(ModItems.MUD_ESSENCE_STAFF.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, staff);
        BlockPos log = new BlockPos(1020, 64, 1000), stone = new BlockPos(1022, 64, 1000);
        set(host, log, Blocks.OAK_LOG);
        set(host, stone, Blocks.STONE);
        ResourceLocation form = ResourceLocation.fromNamespaceAndPath("dawnsword", "form");

        host.hitBlock(p, log);
        assertEquals(StaffForm.AXE, StaffNbt.getForm(staff));
        host.hitBlock(p, stone);
        assertEquals(StaffForm.PICKAXE, StaffNbt.getForm(staff));
        // The PICKAXE form reads as 1.0; the last argument is the seed passed to the property
        // function.
        assertEquals(1.0F, ItemProperties.getProperty(staff, form).call(staff, host.client.level, host.client.player, 0));
        // After 240 ticks, 12 seconds at 20 ticks per second, the form must have timed out to
        // NORMAL, which reads as 0.0.
        for (int i = 0; i < 240; i++) host.tick();
        assertEquals(StaffForm.NORMAL, StaffNbt.getForm(staff));
        assertEquals(0.0F, ItemProperties.getProperty(staff, form).call(staff, host.client.level, host.client.player, 0));
    }

    private static void set(Host host, BlockPos pos, Block block) {
        // Flag 3 updates neighbours and sends the change to clients.
        host.level.setBlock(pos, block.defaultBlockState(), 3);
    }

    /**
     * Sums stone in every slot; with remove true it also empties those slots and returns the count
     * taken.
     */
    private static int stones(ServerPlayer p, boolean remove) {
        int n = 0;
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            if (!p.getInventory().getItem(i).is(Items.STONE)) continue;
            n += p.getInventory().getItem(i).getCount();
            if (remove) p.getInventory().setItem(i, ItemStack.EMPTY);
        }
        return n;
    }

    private static boolean told(ServerPlayer p, String key) {
        // A missing translation makes getString return the key itself, and contains lets the text
        // sit inside a longer message.
        String text = Component.translatable(key).getString();
        return p.getReceivedMessages().stream().anyMatch(m -> m.getString().contains(text));
    }
}
