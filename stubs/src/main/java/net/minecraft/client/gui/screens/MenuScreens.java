// Stand-in for the host's net.minecraft.client.gui.screens.MenuScreens: menu type to screen constructor bindings.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type,
            ScreenConstructor<M, U> constructor) {
        // Re-registering a type overwrites here; the host throws.
        SCREENS.put(type, constructor);
    }

    /** Stand-in only (called by ServerPlayer.openMenu): builds the bound screen and shows it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void open(MenuType<?> type, AbstractContainerMenu menu, Component title) {
        // An unbound type is ignored without the host's warning log.
        ScreenConstructor constructor = SCREENS.get(type);
        if (constructor == null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        Screen screen = constructor.create(menu, mc.player.getInventory(), title);
        mc.setScreen(screen);
    }
}
