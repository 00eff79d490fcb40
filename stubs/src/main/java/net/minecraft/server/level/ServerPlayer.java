// Stand-in for the host's net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The server's player and its open menu; when the stand-in client is joined to it, menus open there too. */
public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    /** Opens a menu that needs no extra data. */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, buf -> {
        });
    }

    /**
     * Builds the server menu from the provider; if the stand-in client is joined to this player, the
     * extra data is written to a buffer, the client menu is built from the menu's type and its screen opens.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        int id = containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer client = mc.player;
        if (mc.serverPlayer == this && client != null) {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            extraData.accept(buf);
            AbstractContainerMenu clientMenu = menu.getType().create(id, client.getInventory(), buf);
            client.containerMenu = clientMenu;
            MenuScreens.open(menu.getType(), clientMenu, provider.getDisplayName());
        }
        return OptionalInt.of(id);
    }

    /** Closes the open menu here and, if the stand-in client is joined to this player, on the client too. */
    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        containerMenu = null;
        if (menu != null) {
            menu.removed(this);
        }
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer client = mc.player;
        if (mc.serverPlayer == this && client != null && client.containerMenu != null) {
            AbstractContainerMenu clientMenu = client.containerMenu;
            client.containerMenu = null;
            clientMenu.removed(client);
            mc.setScreen(null);
        }
    }

    /** Ticks the player and closes a menu that is no longer valid. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) {
            closeContainer();
        }
    }
}
