package com.example.dawnsword.capability;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 泥土数据 Capability：挂载到玩家、随玩家存档、死亡重生后保留
 * MudData 带 @AutoRegisterCapability，无需手动注册
 */
@Mod.EventBusSubscriber(modid = "dawnsword", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MudCapabilityHandler {

    /**
     * Resolved from the token's MudData type; MudData.get and the provider both look data up
     * through this one field.
     */
    public static final Capability<MudData> MUD_DATA = CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * The key the data is saved under in the player's capability NBT; changing it loses saved mud.
     */
    private static final ResourceLocation MUD_DATA_ID =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "mud_data");

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players carry mud data; every other entity reads a fresh instance from MudData.get.
        if (event.getObject() instanceof Player) {
            // Each player gets its own provider, and that provider owns the player's single
            // MudData instance.
            event.addCapability(MUD_DATA_ID, new MudDataProvider());
        }
    }

    /**
     * 玩家重生 / 从末地返回时复制泥土数据（死亡后泥土数据保留）
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        // The old player's capabilities are already invalidated, so they are revived for the copy
        // and invalidated again afterwards.
        original.reviveCaps();
        // Copying through serialize and deserialize leaves the new player with its own MudData
        // instead of sharing the old object. Both death and the return from the End reach this
        // point.
        MudData.get(event.getEntity()).deserialize(MudData.get(original).serialize());
        original.invalidateCaps();
    }

    private static class MudDataProvider implements ICapabilitySerializable<CompoundTag> {
        private final MudData data = new MudData();
        /**
         * Built once and handed out for every query, so all callers see the same MudData.
         */
        private final LazyOptional<MudData> optional = LazyOptional.of(() -> data);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // Hands out the data only for MUD_DATA; any other capability gets an empty optional.
            return MUD_DATA.orEmpty(cap, optional);
        }

        @Override
        public CompoundTag serializeNBT(HolderLookup.Provider registryAccess) {
            return data.serialize();
        }

        @Override
        public void deserializeNBT(HolderLookup.Provider registryAccess, CompoundTag tag) {
            data.deserialize(tag);
        }
    }
}
