/*
 * Declares the chain-mining toggle key (default grave accent, in the dawnsword category) and
 * registers it on the mod bus; MudEssenceStaffKeyInput polls this same static instance.
 */
package com.example.dawnsword.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * 泥土精华法杖的按键注册
 * - 连锁采掘按键默认为反引号键(`)
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class MudEssenceStaffKeyRegistration {

    /**
     * The key code is only the default; players can rebind it, and the binding is saved under the
     * translation key.
     */
    public static final KeyMapping KEY_TOGGLE_CHAIN = new KeyMapping(
            "key.dawnsword.toggle_chain_mining",
            GLFW.GLFW_KEY_GRAVE_ACCENT, // 反引号键
            "key.categories.dawnsword"
    );

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KEY_TOGGLE_CHAIN);
    }
}
