package com.example.dawnsword.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * 黑暗骑士技能按键注册
 * - Z 腐败侦查 / X 腐蚀之气 / C 死灵召唤 / V 黑暗降临 / B 黑暗时刻
 * - K 退出分身控制（同指南书操作指南页）
 */
@Mod.EventBusSubscriber(modid = "dawnsword", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DarkKnightKeyRegistration {

    /**
     * Z to B share their defaults with the dawn knight skill keys; the server only runs a skill
     * for the set the player wears.
     */
    public static final KeyMapping KEY_DARK_SCOUT = new KeyMapping(
            "key.dawnsword.dark_scout",
            GLFW.GLFW_KEY_Z,
            "key.categories.dawnsword"
    );

    /**
     * Each first string is the translation key shown in the controls screen. All keys share the
     * dawnsword category, so they are listed together.
     */
    public static final KeyMapping KEY_CORROSIVE_GAS = new KeyMapping(
            "key.dawnsword.corrosive_gas",
            GLFW.GLFW_KEY_X,
            "key.categories.dawnsword"
    );

    public static final KeyMapping KEY_NECRO_SUMMON = new KeyMapping(
            "key.dawnsword.necro_summon",
            GLFW.GLFW_KEY_C,
            "key.categories.dawnsword"
    );

    public static final KeyMapping KEY_DARK_DESCENT = new KeyMapping(
            "key.dawnsword.dark_descent",
            GLFW.GLFW_KEY_V,
            "key.categories.dawnsword"
    );

    public static final KeyMapping KEY_DARK_HOUR = new KeyMapping(
            "key.dawnsword.dark_hour",
            GLFW.GLFW_KEY_B,
            "key.categories.dawnsword"
    );

    // 退出分身控制
    public static final KeyMapping KEY_EXIT_CLONE_CONTROL = new KeyMapping(
            "key.dawnsword.exit_clone_control",
            GLFW.GLFW_KEY_K,
            "key.categories.dawnsword"
    );

    /**
     * Must be registered on the MOD bus during this event, or consumeClick() never reports presses.
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // The exit key is registered together with the five skill keys. A mapping left out of this
        // list stays unbound.
        event.register(KEY_DARK_SCOUT);
        event.register(KEY_CORROSIVE_GAS);
        event.register(KEY_NECRO_SUMMON);
        event.register(KEY_DARK_DESCENT);
        event.register(KEY_DARK_HOUR);
        event.register(KEY_EXIT_CLONE_CONTROL);
    }
}
