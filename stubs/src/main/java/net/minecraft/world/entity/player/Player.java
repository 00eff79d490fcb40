// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: plain state, no game.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final List<Component> receivedMessages = new ArrayList<>();
    private GameType gameType = GameType.SURVIVAL;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    /** Stand-in constructor: a name instead of a game profile. */
    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public String getScoreboardName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public void onUpdateAbilities() {
    }

    // ---- game mode ----

    /** Stand-in: the player's own game mode (the host's ServerPlayer keeps it in its game-mode object). */
    public GameType getGameMode() {
        return gameType;
    }

    /** Sets the game mode and the abilities that go with it; false when it was already that mode. */
    public boolean setGameMode(GameType mode) {
        if (mode == gameType) return false;
        gameType = mode;
        boolean creative = mode == GameType.CREATIVE;
        boolean spectator = mode == GameType.SPECTATOR;
        abilities.mayfly = creative || spectator;
        abilities.flying = spectator || (creative && abilities.flying);
        abilities.invulnerable = creative || spectator;
        abilities.instabuild = creative;
        abilities.mayBuild = mode != GameType.ADVENTURE && !spectator;
        onUpdateAbilities();
        return true;
    }

    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameType == GameType.SPECTATOR;
    }

    public void giveExperienceLevels(int levels) {
        // The game's also resets progress and total experience to zero when the level drops below
        // zero.
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    // ---- messages ----

    @Override
    public void sendSystemMessage(Component message) {
        receivedMessages.add(message);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        receivedMessages.add(message);
    }

    /** Stand-in only: every message this player was sent, in order. */
    public List<Component> getReceivedMessages() {
        return receivedMessages;
    }

    // ---- items ----

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    /** A menu opens only for the server's player (ServerPlayer); here nothing opens. */
    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        // Unlike the game's, the item gets no pickup delay and no throw motion.
        ItemEntity item = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
        if (!level().isClientSide()) level().addFreshEntity(item);
        return item;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (abilities.invulnerable && !source.type().bypassesInvulnerability()) return false;
        // The game's also scales damage from mobs by difficulty before this.
        return super.hurt(source, amount);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        inventory.tick();
    }

    @Override
    public float getEyeHeight() {
        // Fixed here; the game's eye height depends on pose, lower when crouching or swimming.
        return 1.62F;
    }
}
