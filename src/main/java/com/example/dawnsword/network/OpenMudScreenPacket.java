/*
 * Empty client request to open the mud storage menu. The server opens it only for a player wearing
 * the full mud essence set or the creation leggings, and picks which pool to show from the gear
 * worn.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.capability.MudData;
import com.example.dawnsword.equip.MudContainerMenu;
import com.example.dawnsword.items.armor.CreationMudArmorItem;
import com.example.dawnsword.items.armor.MudEssenceArmorItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class OpenMudScreenPacket {
    public static void encode(OpenMudScreenPacket msg, FriendlyByteBuf buf) {}

    public static OpenMudScreenPacket decode(FriendlyByteBuf buf) {
        return new OpenMudScreenPacket();
    }

    public static void handle(OpenMudScreenPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender == null) return;

            boolean hasGear = MudEssenceArmorItem.isWearingFullSet(sender)
                    || CreationMudArmorItem.isWearingCreationLeggings(sender);
            if (!hasGear) return;

            MudData data = MudData.get(sender);
            // Creation leggings take priority: when they are worn, the creation capacity and dirt
            // count are used even if the full essence set is also on.
            boolean isCreation = CreationMudArmorItem.isWearingCreationLeggings(sender);
            int maxCap = isCreation ? data.getCreationMaxCapacity() : data.getMaxCapacity();
            int dirts = isCreation ? data.getCreationDirtCount() : data.getDirtCount();

            sender.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> MudContainerMenu.createServerMenu(id, inv, p),
                    Component.translatable(isCreation ? "container.dawnsword.creation_mud" : "container.dawnsword.mud_essence")
            ), buf -> {
                // These three values travel with the menu-open message in this order, so the
                // reader must read int, int, then boolean.
                buf.writeInt(maxCap);
                buf.writeInt(dirts);
                buf.writeBoolean(isCreation);
            });
        });
        ctx.setPacketHandled(true);
    }
}
