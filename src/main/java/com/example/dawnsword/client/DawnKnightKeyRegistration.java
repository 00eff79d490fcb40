package com.example.dawnsword.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * 黎明骑士技能按键注册
 * - Z 圣光 / X 祝福 / C 沉默 / V 骑士之爱 / B 黎明时刻（同指南书操作指南页）
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DawnKnightKeyRegistration {

    /**
     * The dark knight skills default to the same five keys; each handler checks its own armour
     * set on the server, so only the worn set's skill takes effect.
     */
    public static final KeyMapping KEY_HOLY_LIGHT = new KeyMapping(
            "key.dawnsword.holy_light",
            GLFW.GLFW_KEY_Z,
            "key.categories.dawnsword"
    );

    /**
     * The first string is the translation key for the controls screen. The shared category groups
     * these five with the dark knight keys.
     */
    public static final KeyMapping KEY_BLESSING = new KeyMapping(
            "key.dawnsword.blessing",
            GLFW.GLFW_KEY_X,
            "key.categories.dawnsword"
    );

    public static final KeyMapping KEY_SILENCE = new KeyMapping(
            "key.dawnsword.silence",
            GLFW.GLFW_KEY_C,
            "key.categories.dawnsword"
    );

    public static final KeyMapping KEY_LOVE = new KeyMapping(
            "key.dawnsword.love",
            GLFW.GLFW_KEY_V,
            "key.categories.dawnsword"
    );

    public static final KeyMapping KEY_DAWN = new KeyMapping(
            "key.dawnsword.dawn",
            GLFW.GLFW_KEY_B,
            "key.categories.dawnsword"
    );

    /**
     * Must be registered on the MOD bus during this event, or consumeClick() never reports presses.
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // These are separate KeyMapping objects from the dark knight ones, so rebinding a dawn
        // skill key leaves its dark counterpart on the old key.
        event.register(KEY_HOLY_LIGHT);
        event.register(KEY_BLESSING);
        event.register(KEY_SILENCE);
        event.register(KEY_LOVE);
        event.register(KEY_DAWN);
    }
}
