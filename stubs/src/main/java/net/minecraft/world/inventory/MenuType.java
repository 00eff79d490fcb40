// Stand-in for the host's net.minecraft.world.inventory.MenuType.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<CraftingMenu> CRAFTING =
            new MenuType<>((id, inv, data) -> new CraftingMenu(id, inv, ContainerLevelAccess.NULL));

    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    /** Builds the client side of a menu from the extra data the server wrote. */
    public T create(int windowId, Inventory inv, FriendlyByteBuf data) {
        return factory.create(windowId, inv, data);
    }
}
