/*
 * Checks item model properties on the client. Each of the fourteen extra models is mapped back to
 * its dawnsword item, and its "damage" property must equal its damage divided by its maximum
 * damage. The staff's "form" property must read 0 when the staff is first held and 1 after its
 * holder hits a stone block.
 */
package com.example.dawnsword.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.example.dawnsword.items.ModItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.host.Host;
import net.minecraftforge.registries.ForgeRegistries;

class ModelRegistryTest {

    /**
     * The property is looked up by name under the dawnsword namespace and called with the client
     * level, the client player and seed 0.
     */
    private static float property(Host host, ItemStack stack, String name) {
        return ItemProperties.getProperty(stack, ResourceLocation.fromNamespaceAndPath("dawnsword", name))
                .call(stack, host.client.level, host.client.player, 0);
    }

    @Test
    void extraModelsHaveTheirWornDamagePropertyAndTheStaffItsForm() throws Exception {
        Host host = Host.get();
        assertEquals(14, host.extraModels.size());
        for (ModelResourceLocation model : host.extraModels) {
            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("dawnsword",
                    model.id().getPath().substring("item/".length())));
            ItemStack stack = new ItemStack(item);
            // The damage is a quarter of the maximum, using integer division. For a maximum of
            // 2000 that gives 500, so the property must read 0.25 within 1e-6.
            stack.setDamageValue(stack.getMaxDamage() / 4);
            assertEquals((float) (stack.getMaxDamage() / 4) / stack.getMaxDamage(), property(host, stack, "damage"), 1e-6, model.toString());
        }

        ServerPlayer miner = host.join("FormMiner");
        ItemStack staff = new ItemStack(ModItems.MUD_ESSENCE_STAFF.get());
        miner.setItemInHand(InteractionHand.MAIN_HAND, staff);
        // A newly held staff reads form 0.
        assertEquals(0.0F, property(host, staff, "form"));
        BlockPos stone = new BlockPos(330, 64, 300);
        host.level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        // Hitting the stone block must switch the staff to form 1.
        host.hitBlock(miner, stone);
        assertEquals(1.0F, property(host, staff, "form"));
    }
}
