// Stand-in for the host's net.minecraft.client.Options: the key mappings the mod reads.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement");
    /**
     * Mouse buttons are kept as plain key codes here, unlike the host, which marks them as mouse
     * input.
     */
    public final KeyMapping keyAttack = new KeyMapping("key.attack", GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
}
