/*
 * Checks that the villager renderer, after loading, holds exactly one VillagerArmorLayer.
 */
package com.example.dawnsword.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.host.Host;

class DawnKnightVillagerRendererTest {

    @Test
    void loadingAddsTheArmourLayerToTheVillagerRendererOnce() throws Exception {
        Host host = Host.get();
        VillagerRenderer renderer = assertInstanceOf(VillagerRenderer.class, host.renderers.get(EntityType.VILLAGER));
        // Counting the layers, rather than only checking that one exists, also catches a layer
        // that was added twice.
        assertEquals(1, renderer.getLayers().stream().filter(VillagerArmorLayer.class::isInstance).count());
    }
}
