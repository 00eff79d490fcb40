/*
 * Declares the N key mapping for the mud screen in the dawnsword category and registers it with
 * the game during key-mapping registration.
 */
package com.example.dawnsword.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * N键按键注册（打开囤泥Screen）
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class MudKeyRegistration {

    /**
     * N is only the default binding; the saved binding is stored under the translation key given
     * here.
     */
    public static final KeyMapping KEY_MUD = new KeyMapping(
            "key.dawnsword.mud_screen",
            GLFW.GLFW_KEY_N,
            "key.categories.dawnsword"
    );

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KEY_MUD);
    }
}
