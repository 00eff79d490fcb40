/*
 * Handles server events for the mud essence staff. Left-clicking a block sets the staff's form
 * from that block. Breaking a block with the staff in the main hand may chain-mine matching nearby
 * blocks, then always sets the form back to NORMAL. Sneak-right-click toggles a mode. A per-player
 * tick check sets a changed form back to NORMAL after a timeout. All form and chain data is stored
 * on the staff stack through StaffNbt, and the form switch tick is what the timeout is measured
 * against.
 */
package com.example.dawnsword.events;

import com.example.dawnsword.items.ModItems;
import com.example.dawnsword.items.staff.MudEssenceStaffItem;
import com.example.dawnsword.items.staff.StaffForm;
import com.example.dawnsword.items.staff.StaffNbt;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dawnsword")
public class MudEssenceStaffHandler {

    /**
     * Static and shared by all players. It is set while a chain runs so that onBlockBreak ignores
     * any break event raised during that chain.
     */
    private static boolean CHAINING = false;

    /**
     * The offsets span −1 to 2 on each axis, so the cube is 4×4×4 and reaches one block further on
     * the positive side. That gives 63 candidate positions besides the centre.
     */
    private static final int CHAIN_RANGE_MIN_OFFSET = -1;
    private static final int CHAIN_RANGE_MAX_OFFSET = 2;
    /**
     * Block-break effects are shown only on every 8th chained block.
     */
    private static final int PARTICLE_THROTTLE = 8;
    /**
     * A form other than NORMAL reverts once more than 200 ticks have passed since it was switched.
     */
    private static final long FORM_TIMEOUT_TICKS = 200L;
    /**
     * The timeout check runs only every 20 player ticks.
     */
    private static final int TICK_THROTTLE = 20;

    /**
     * The form is written only when it actually changes, so clicking the same kind of block again
     * does not reset the switch tick that the timeout uses.
     */
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getLevel().isClientSide()) return;
        ItemStack stack = event.getItemStack();
        if (!stack.is(ModItems.MUD_ESSENCE_STAFF.get())) return;

        StaffForm current = StaffNbt.getForm(stack);
        StaffForm target = StaffForm.fromBlock(event.getLevel().getBlockState(event.getPos()));
        if (target != current) {
            StaffNbt.setForm(stack, target, event.getLevel().getGameTime());
        }
    }

    // ── 连锁挖掘 ──

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Skips client events, and skips breaks that happen while a chain is in progress.
        if (event.getLevel().isClientSide() || CHAINING) return;
        Player player = event.getPlayer();
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        ItemStack staff = serverPlayer.getMainHandItem();
        if (!staff.is(ModItems.MUD_ESSENCE_STAFF.get())) return;

        // The cast is valid because client-side levels were already excluded.
        ServerLevel level = (ServerLevel) event.getLevel();
        long gameTime = level.getGameTime();

        // 连锁模式
        if (StaffNbt.isChainMiningEnabled(staff)) {
            // The chain runs before the form reset below, so it uses the staff's current state.
            // The block in the event itself is left to the normal break.
            executeChainMining(serverPlayer, staff, level, event.getPos(), event.getState());
        }

        // 形态回归
        if (StaffNbt.getForm(staff) != StaffForm.NORMAL) {
            // Any break with the staff returns it to the NORMAL form.
            StaffNbt.setForm(staff, StaffForm.NORMAL, gameTime);
        }
    }

    /**
     * Breaks every block in the offset cube that has the same Block type as the original, skipping
     * the centre. Drops go straight to the player, and each broken block costs 1 durability.
     */
    private static void executeChainMining(ServerPlayer player, ItemStack staff, ServerLevel level,
                                            BlockPos center, BlockState targetState) {
        // The finally block always clears the flag, so an exception cannot leave chain mining
        // switched off for good.
        CHAINING = true;
        try {
            Block targetBlock = targetState.getBlock();
            int broken = 0;
            boolean durabilityExhausted = false;

            // The flag in each loop condition is what leaves the outer loops. The break below only
            // exits the innermost loop.
            for (int dx = CHAIN_RANGE_MIN_OFFSET; dx <= CHAIN_RANGE_MAX_OFFSET && !durabilityExhausted; dx++) {
                for (int dy = CHAIN_RANGE_MIN_OFFSET; dy <= CHAIN_RANGE_MAX_OFFSET && !durabilityExhausted; dy++) {
                    for (int dz = CHAIN_RANGE_MIN_OFFSET; dz <= CHAIN_RANGE_MAX_OFFSET && !durabilityExhausted; dz++) {
                        BlockPos pos = center.offset(dx, dy, dz);
                        // The centre block is broken by the original event, not here.
                        if (pos.equals(center)) continue;

                        // 每破坏一次检查耐久
                        if (staff.getMaxDamage() - staff.getDamageValue() <= 0) {
                            // Durability is checked before each candidate, so the last point of
                            // durability can still be spent on a block.
                            durabilityExhausted = true;
                            break;
                        }

                        // Only blocks of the same type are taken. Blocks with a negative destroy
                        // speed (unbreakable) and blocks with block entities are skipped.
                        BlockState state = level.getBlockState(pos);
                        if (!state.is(targetBlock)) continue;
                        if (state.getDestroySpeed(level, pos) < 0) continue;
                        if (state.hasBlockEntity()) continue;

                        // 掉落收集到玩家背包
                        collectDropsToInventory(player, staff, level, pos, state);

                        // 破坏方块
                        level.destroyBlock(pos, false, player);

                        // 消耗耐久
                        staff.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
                        // Counts only blocks actually broken, and the particle throttle uses this
                        // count. For example, 20 breaks show effects at the 8th and 16th.
                        broken++;

                        // 累计统计
                        StaffNbt.addChainMinedBlocks(staff, 1);

                        // 粒子节流
                        if (broken % PARTICLE_THROTTLE == 0) {
                            // Vanilla level event 2001 plays the block-break effect; it is given
                            // the state's id so the right block texture is used.
                            level.levelEvent(2001, pos, Block.getId(state));
                        }
                    }
                }
            }

            // Stamped after every chain, even one that broke nothing.
            StaffNbt.setLastChainMineTick(staff, level.getGameTime());

            // 耐久不足警告
            if (durabilityExhausted) {
                player.displayClientMessage(
                        Component.translatable("message.dawnsword.staff.chain_no_durability")
                                .withStyle(ChatFormatting.YELLOW), true);
            }
        } finally {
            // Runs on normal exit and on exceptions alike.
            CHAINING = false;
        }
    }

    /**
     * The loot is rolled with the staff as the tool, because destroyBlock is called with drops
     * turned off. Without this the chained blocks would give no items.
     */
    private static void collectDropsToInventory(ServerPlayer player, ItemStack staff, ServerLevel level, BlockPos pos, BlockState state) {
        LootParams.Builder lootParamsBuilder = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withParameter(LootContextParams.TOOL, staff);

        for (ItemStack drop : state.getDrops(lootParamsBuilder)) {
            // Whatever the inventory cannot take is dropped in the world at the player.
            if (!player.getInventory().add(drop)) {
                player.drop(drop, false);
            }
        }
    }

    // ── 右键模式切换 ──

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Sneak-right-click on the server toggles the staff's right-click mode.
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        if (!player.isShiftKeyDown()) return;

        ItemStack stack = event.getItemStack();
        if (!stack.is(ModItems.MUD_ESSENCE_STAFF.get())) return;

        MudEssenceStaffItem.toggleRightClickMode(player, stack);
        // Cancelling stops the normal item use from also happening on this click.
        event.setCanceled(true);
    }

    // ── 超时形态回归 ──

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.level().isClientSide()) return;
        // Because of this throttle, a form reverts somewhere between just over 200 and about 220
        // ticks after the switch.
        if (player.tickCount % TICK_THROTTLE != 0) return;

        long gameTime = player.level().getGameTime();

        // Covers both the main hand and the off hand, so a staff held in either hand times out.
        for (ItemStack stack : player.getHandSlots()) {
            if (!stack.is(ModItems.MUD_ESSENCE_STAFF.get())) continue;
            if (StaffNbt.getForm(stack) == StaffForm.NORMAL) continue;
            // A strict greater-than, so a switch exactly 200 ticks ago is kept until the next
            // check.
            if (gameTime - StaffNbt.getFormSwitchTick(stack) > FORM_TIMEOUT_TICKS) {
                StaffNbt.setForm(stack, StaffForm.NORMAL, gameTime);
            }
        }
    }
}
