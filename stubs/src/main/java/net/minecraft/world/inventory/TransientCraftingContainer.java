// Stand-in for the host's net.minecraft.world.inventory.TransientCraftingContainer: a grid that tells its menu when it changes.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    private final int width;
    private final int height;
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        super(width * height);
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setChanged() {
        // Unlike the real class, whose setChanged is empty, this notifies the menu.
        menu.slotsChanged(this);
    }
}
