/*
 * Turns the staff into a multi-tool that mines any block tagged for pickaxe, axe, shovel or hoe at
 * one fixed speed, and treats those blocks as correct for drops. Sneak-right-clicking a block
 * flips the stored right-click mode between hoe and shovel. A plain right-click builds a temporary
 * vanilla hoe or shovel stack and hands the click to that item's own useOn, then charges the staff
 * one durability when the click succeeds on the server. The mode, form, chain-mining flag and
 * mined count live in the stack's custom data, which is read and written through StaffNbt and
 * shown back in the tooltip.
 */
package com.example.dawnsword.items.staff;

import com.example.dawnsword.client.render.MudEssenceStaffRenderer;
import com.example.dawnsword.items.ModItems;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class MudEssenceStaffItem extends Item {
    public static final int MAX_DURABILITY = 80_000;
    /**
     * Mining speed for blocks in any of the four mineable tags; every other block gets 1.0, the
     * plain-item speed.
     */
    public static final float TOOL_SPEED = 27.0f;
    public static final int ENCHANTMENT_VALUE = 20;

    public MudEssenceStaffItem(Properties properties) {
        super(properties);
    }

    /** 判定为“有效方块”：镐/斧/锹/锄任一可挖掘即可。 */
    private static boolean isStaffEffectiveBlock(BlockState state) {
        // One matching tag is enough, so a block in several tags gives the same result as a block
        // in one.
        return state.is(BlockTags.MINEABLE_WITH_PICKAXE)
                || state.is(BlockTags.MINEABLE_WITH_AXE)
                || state.is(BlockTags.MINEABLE_WITH_SHOVEL)
                || state.is(BlockTags.MINEABLE_WITH_HOE);
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        // Example: stone is in the pickaxe tag, so it mines at 27.0; a block in none of the four
        // tags mines at 1.0.
        return isStaffEffectiveBlock(state) ? TOOL_SPEED : 1.0f;
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        // Uses the same tag test as the speed, so every block the staff speeds up also drops its
        // items; no tier is checked here.
        return isStaffEffectiveBlock(state);
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Each hit on an entity costs one durability from the main-hand stack.
        stack.hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
        return true;
    }

    @Override
    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        return repair.is(ModItems.EARTH_ESSENCE.get());
    }

    @Override
    public int getEnchantmentValue() {
        return ENCHANTMENT_VALUE;
    }

    /** 潜行右键方块：切换右键模式。 */
    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        Player player = context.getPlayer();
        // This runs before the clicked block's own right-click handling, so sneaking toggles the
        // mode instead of using the block.
        if (player != null && player.isShiftKeyDown()) {
            // Only the server writes the mode and sends the message; the client returns success
            // without writing, so the toggle happens once.
            if (!context.getLevel().isClientSide()) {
                toggleRightClickMode(player, stack);
            }
            // sidedSuccess gives SUCCESS on the client and CONSUME on the server, and either one
            // stops further handling of the click.
            return InteractionResult.sidedSuccess(context.getLevel().isClientSide());
        }
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        Level level = context.getLevel();
        if (player == null) {
            return InteractionResult.PASS;
        }
        ItemStack stack = context.getItemInHand();
        // 若此时仍是 Shift（onItemUseFirst 可能未拦截），再兜底切换并返回
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide()) {
                toggleRightClickMode(player, stack);
            }
            return InteractionResult.sidedSuccess(level.isClientSide());
        }
        // A plain right-click reads the stored mode to pick the vanilla tool; a stack with no
        // stored mode uses HOE.
        StaffRightClickMode mode = StaffNbt.getRightClickMode(stack);
        long gameTime = level.getGameTime();
        // 临时切换到锄/锹，委托原版处理
        StaffNbt.setForm(stack, (mode == StaffRightClickMode.HOE) ? StaffForm.HOE : StaffForm.SHOVEL, gameTime);
        // During the vanilla call the stored form is HOE or SHOVEL, which the form item property
        // reads. Afterwards it is reset to NORMAL with the same gameTime, so FormSwitchTick ends
        // up as this tick either way.
        InteractionResult result = delegateVanillaTool(context, mode);
        StaffNbt.setForm(stack, StaffForm.NORMAL, gameTime);
        // 消耗耐久：成功使用时扣 1 点
        if (result.consumesAction() && !level.isClientSide()) {
            // The slot follows the hand that clicked. Example: an off-hand click that tills dirt
            // costs the off-hand staff 1 point.
            stack.hurtAndBreak(1, player, context.getHand() == InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        }
        return result;
    }

    /**
     * Copies the level, player, hand and hit of the click into a new UseOnContext that holds a
     * fresh vanilla tool stack. The vanilla useOn therefore sees that temporary stack as the item
     * in hand, and any durability it takes comes off the temporary stack, not the staff.
     */
    private InteractionResult delegateVanillaTool(UseOnContext context, StaffRightClickMode mode) {
        Item vanillaTool = (mode == StaffRightClickMode.HOE)
                ? Items.NETHERITE_HOE
                : Items.DIAMOND_SHOVEL;
        ItemStack vanillaStack = new ItemStack(vanillaTool);
        // The final false marks the hit as not inside the block.
        BlockHitResult hitResult = new BlockHitResult(
                context.getClickLocation(),
                context.getClickedFace(),
                context.getClickedPos(),
                false);
        UseOnContext vanillaContext = new UseOnContext(
                context.getLevel(),
                context.getPlayer(),
                context.getHand(),
                vanillaStack,
                hitResult);
        return vanillaTool.useOn(vanillaContext);
    }

    /**
     * Used by both sneak paths above. The true flag shows the new mode's key on the action bar,
     * not in chat.
     */
    public static void toggleRightClickMode(Player player, ItemStack stack) {
        StaffRightClickMode newMode = StaffNbt.toggleRightClickMode(stack);
        player.displayClientMessage(Component.translatable(newMode.getMessageKey()).withStyle(ChatFormatting.YELLOW), true);
    }

    /**
     * Flips the stored chain-mining flag and shows chain_on or chain_off on the action bar.
     */
    public static void toggleChainMining(Player player, ItemStack stack) {
        boolean enabled = StaffNbt.toggleChainMining(stack);
        player.displayClientMessage(Component.translatable(
                enabled ? "message.dawnsword.staff.chain_on" : "message.dawnsword.staff.chain_off"
        ).withStyle(ChatFormatting.YELLOW), true);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag advanced) {
        // The lines are added in this order: description, speed, current right-click mode,
        // chain-mining state, then the optional mined total and the key hint last.
        super.appendHoverText(stack, context, tooltip, advanced);
        tooltip.add(Component.translatable("tooltip.dawnsword.staff.desc").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.dawnsword.staff.speed").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.dawnsword.staff.right_click_mode",
                Component.translatable(StaffNbt.getRightClickMode(stack).getMessageKey()))
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.dawnsword.staff.chain_mining",
                Component.translatable(StaffNbt.isChainMiningEnabled(stack)
                        ? "message.dawnsword.staff.chain_on"
                        : "message.dawnsword.staff.chain_off"))
                .withStyle(ChatFormatting.GRAY));
        // The total line appears only after at least one chain-mined block has been recorded; a
        // stack with no custom data reads 0 and skips it.
        int total = StaffNbt.getChainMinedTotal(stack);
        if (total > 0) {
            tooltip.add(Component.translatable("tooltip.dawnsword.staff.chain_mined_total", total)
                    .withStyle(ChatFormatting.GRAY));
        }
        tooltip.add(Component.translatable("tooltip.dawnsword.staff.key_hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    /** 仅在客户端设置自定义渲染器。 */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // On a dedicated server the consumer receives nothing, so no custom renderer is registered
        // there.
        if (!FMLEnvironment.dist.isClient()) {
            return;
        }
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return MudEssenceStaffRenderer.INSTANCE;
            }
        });
    }
}
