/*
 * Client-to-server request with no payload that toggles chain mining on the staff the sender
 * holds, checking the main hand before the off hand.
 */
package com.example.dawnsword.network;

import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.items.staff.MudEssenceStaffItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class ChainMiningTogglePacket {

    /**
     * Shared instance returned by decode, since the packet carries no state.
     */
    private static final ChainMiningTogglePacket INSTANCE = new ChainMiningTogglePacket();

    public static void encode(ChainMiningTogglePacket message, FriendlyByteBuf buf) {
        // no data needed
    }

    public static ChainMiningTogglePacket decode(FriendlyByteBuf buf) {
        return INSTANCE;
    }

    public static void handle(ChainMiningTogglePacket message, CustomPayloadEvent.Context ctx) {
        // Runs on the server thread. setPacketHandled below is called right away, not after this
        // work.
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender == null) return;

            ItemStack heldItem = sender.getMainHandItem();
            boolean isStaff = heldItem.is(ModItems.MUD_ESSENCE_STAFF.get());

            // The off hand is checked only when the main hand holds no staff, so a staff in the
            // main hand always wins.
            if (!isStaff) {
                heldItem = sender.getOffhandItem();
                isStaff = heldItem.is(ModItems.MUD_ESSENCE_STAFF.get());
            }

            if (isStaff) {
                MudEssenceStaffItem.toggleChainMining(sender, heldItem);
            }
        });
        ctx.setPacketHandled(true);
    }
}
