/*
 * Runs on the server every 100 ticks for each player: it tops up the player's stored mud and keeps
 * a max-health bonus in line with that amount, then sends the stored values to that player's
 * client. Each tick event is narrowed down to the END phase on the server, at positive multiples
 * of the interval. Wearing the creation leggings takes precedence and fills the separate creation
 * pool instead. Without the full set, the health bonus is removed. Change flags in MudData decide
 * when a tick sends a sync, while logging in or changing dimension sends one for any server
 * player.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.capability.MudData;
import com.example.dawnsword.items.armor.CreationMudArmorItem;
import com.example.dawnsword.items.armor.MudEssenceArmorItem;
import com.example.dawnsword.mud.MudFormulas;
import com.example.dawnsword.network.MudNetwork;
import com.example.dawnsword.network.SyncMudDataPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * 泥瓜套装自动补充处理器
 */
@Mod.EventBusSubscriber(modid = "dawnsword")
public class MudSupplementHandler {

    /**
     * This is a fixed modifier id, so each update can remove the previous bonus by id before
     * adding a new one, and bonuses do not stack.
     */
    public static final ResourceLocation MUD_HEALTH_ID =
            ResourceLocation.fromNamespaceAndPath("dawnsword", "mud_essence_health_bonus");

    /**
     * 100 ticks is 5 seconds at the standard 20 ticks per second.
     */
    private static final long SUPPLEMENT_INTERVAL_TICKS = 100L;

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        syncMudDataIfServer(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        syncMudDataIfServer(event.getEntity());
    }

    /**
     * Only a ServerPlayer can be the target of the PLAYER packet distributor, so other Player
     * instances send nothing.
     */
    private static void syncMudDataIfServer(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            syncToClient(serverPlayer, MudData.get(serverPlayer));
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player tick events fire in both START and END phases, so handling only END runs this
        // work once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.level().isClientSide) return;

        // Ticks 100, 200 and so on pass this check. Tick 0 also satisfies the modulo, so the next
        // line rejects it, which stops a new player from being refilled at once.
        if (player.tickCount % SUPPLEMENT_INTERVAL_TICKS != 0) return;
        if (player.tickCount <= 0) return;

        MudData data = MudData.get(player);

        // 优先处理：创生护腿泥捕捉（无需套装判定）
        if (CreationMudArmorItem.isWearingCreationLeggings(player)) {
            // The return skips both the normal refill and the full-set check, so the creation
            // leggings and the normal set never apply in the same check.
            applyCreationSupplement(player, data);
            return;
        }

        boolean isWearingSet = MudEssenceArmorItem.isWearingFullSet(player);

        if (!isWearingSet) {
            // Taking off a piece removes the bonus at the next 100-tick check, not at once.
            removeHealthModifier(player);
            return;
        }

        // The refill runs first so that the health bonus is computed from the updated count.
        supplementDirt(data);
        updateHealthAttribute(player, data);

        // Each flag is read into its own variable, so both are cleared on every check. A single ||
        // expression would short-circuit and leave the dirt flag set.
        boolean capacityChanged = data.checkAndClearCapacityChanged();
        boolean dirtChanged = data.checkAndClearDirtCountChanged();

        if ((capacityChanged || dirtChanged) && player instanceof ServerPlayer serverPlayer) {
            syncToClient(serverPlayer, data);
        }
    }

    /**
     * 应用创生护腿泥的自动捕捉逻辑
     */
    private static void applyCreationSupplement(Player player, MudData data) {
        int creationCapacity = data.getCreationMaxCapacity();
        int amount = MudFormulas.getCreationAutoReplenish(creationCapacity);

        // If the formula returns zero or less, the count is left unchanged.
        if (amount > 0) {
            // Example: capacity 50, count 45 and a refill of 10 give min(55, 50) = 50, so the pool
            // never goes over capacity.
            int newCount = Math.min(data.getCreationDirtCount() + amount, creationCapacity);
            data.setCreationDirtCount(newCount);
        }

        // 禁用普通泥系生命加成
        removeHealthModifier(player);

        // Both creation flags are cleared before the || test, for the same short-circuit reason as
        // in the normal path.
        boolean creationCapacityChanged = data.checkAndClearCreationCapacityChanged();
        boolean creationDirtChanged = data.checkAndClearCreationDirtCountChanged();

        if ((creationCapacityChanged || creationDirtChanged) && player instanceof ServerPlayer serverPlayer) {
            syncToClient(serverPlayer, data);
        }
    }

    /**
     * This uses the same capped addition as the creation pool, applied to the normal pool. For
     * example, capacity 20, count 18 and an amount of 5 give 20.
     */
    private static void supplementDirt(MudData data) {
        int amount = MudFormulas.getSupplementAmount(data.getMaxCapacity());
        if (amount > 0) {
            int newCount = Math.min(data.getDirtCount() + amount, data.getMaxCapacity());
            data.setDirtCount(newCount);
        }
    }

    private static void updateHealthAttribute(Player player, MudData data) {
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth == null) return;
        // The modifier is always removed and is added back only when the bonus is positive, so a
        // count whose bonus falls to zero clears it.
        maxHealth.removeModifier(MUD_HEALTH_ID);
        double bonus = MudFormulas.getHealthBonus(data.getDirtCount());
        if (bonus > 0) {
            maxHealth.addTransientModifier(new AttributeModifier(
                    MUD_HEALTH_ID, bonus, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    private static void removeHealthModifier(Player player) {
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth == null) return;
        // The removal is guarded because this runs at every interval for any player without the
        // set.
        if (maxHealth.getModifier(MUD_HEALTH_ID) != null) {
            maxHealth.removeModifier(MUD_HEALTH_ID);
        }
    }

    public static void syncToClient(ServerPlayer player, MudData data) {
        long lastTrigger = data.getLastEmergencyTriggerCreationTick();
        // The creation cooldown end is the last trigger tick plus the cooldown, and a trigger tick
        // of 0 or less is sent as 0. Example: a trigger at 1000 with a 600 cooldown gives 1600.
        long creationCdUntil = lastTrigger > 0 ? lastTrigger + MudFormulas.getCreationEmergencyCooldown() : 0;

        MudNetwork.CHANNEL.send(
                new SyncMudDataPacket(
                        data.getMaxCapacity(),
                        data.getDirtCount(),
                        data.getEmergencyUntil(),
                        data.getEmergencyCooldownUntil(),
                        data.getCreationMaxCapacity(),
                        data.getCreationDirtCount(),
                        data.getEmergencyUntilCreation(),
                        creationCdUntil
                ),
                PacketDistributor.PLAYER.with(player)
        );
    }
}
