/*
 * A zombie-based companion bound to one player: initClone copies the owner's health, damage and
 * armor, equips fixed gear and starts a 60-second wall-clock lifetime, and the server tick then
 * discards the clone when that time passes or walks or teleports it toward the owner. A
 * persistent-data flag, "dark_knight_controlled", switches it into manual mode, where other code
 * stores input with applyControlInput and calls tickControlledMovement while travel and lerpTo
 * stand aside. Owner UUID and end time are saved with the entity, and death updates the owner's
 * DarkKnightPlayerData.
 */
package com.example.dawnsword.darkknight;

import com.example.dawnsword.items.ModItems;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Clone entity spawned by the Dark Illusion skill (分身).
 * Copies player stats and follows its owner.
 * Immune to player attacks and to damage without a source entity. 60-second duration.
 */
public class DarkKnightCloneEntity extends Zombie {

    /**
     * Null until initClone or a load sets it; a null owner makes the clone an ally of nobody in
     * DarkKnightAllyChecker and disables following and messages.
     */
    private UUID ownerUUID;
    /**
     * Epoch milliseconds; 0 means no expiry, because tick also requires a positive value.
     */
    private long cloneEndTime;

    public DarkKnightCloneEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        this.setNoAi(false); // AI enabled for Follow Me functionality
        // Cancel fire on spawn
        this.setRemainingFireTicks(0);
    }

    /**
     * Health, damage and armor here are only defaults that initClone overwrites; toughness, speed
     * and knockback resistance keep these values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.ARMOR, 20.0)
                .add(Attributes.ARMOR_TOUGHNESS, 3.9)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals compete, so floating beats melee, which beats walking
        // toward a target.
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, true));
        this.goalSelector.addGoal(5, new MoveTowardsTargetGoal(this, 1.0D, 32.0F));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        // Retaliate against attackers, then hunt nearby monsters
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The clone is itself a Zombie and therefore a Monster, so without the filter clones would
        // hunt one another.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Monster.class, true,
                e -> !(e instanceof DarkKnightCloneEntity) && !(e instanceof Player)));
    }

    /**
     * Initialize clone with player stats.
     */
    public void initClone(Player owner, int dkLevel) {
        // The owner is also written to persistent data beside this field, which
        // addAdditionalSaveData saves under its own keys.
        this.ownerUUID = owner.getUUID();
        // Counted in real milliseconds rather than game ticks, so the 60 seconds pass whatever the
        // server tick rate is.
        this.cloneEndTime = System.currentTimeMillis() + 60_000;

        var nbt = this.getPersistentData();
        nbt.putString("dark_knight_clone_owner", owner.getUUID().toString());
        nbt.putLong("dark_knight_clone_end", cloneEndTime);

        // Copy attributes
        double bonus = (dkLevel / 10) * 20.0;
        // The bonus above uses integer division: dkLevel 25 gives 25 / 10 = 2, so 40 extra health,
        // and an owner with 20 max health yields a 60-health clone.
        double baseMaxHealth = owner.getMaxHealth();
        double newMaxHealth = baseMaxHealth + bonus;
        this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(newMaxHealth);

        double baseDamage = owner.getAttributeValue(Attributes.ATTACK_DAMAGE);
        this.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(baseDamage);

        double baseArmor = owner.getAttributeValue(Attributes.ARMOR);
        this.getAttribute(Attributes.ARMOR).setBaseValue(baseArmor);

        // Set after raising the maximum so the clone starts at full health.
        this.setHealth((float) newMaxHealth);

        // Equip dark knight gear
        setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.DARK_KNIGHT_HELMET.get()));
        setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.DARK_KNIGHT_CHESTPLATE.get()));
        setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.DARK_KNIGHT_LEGGINGS.get()));
        setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.DARK_KNIGHT_BOOTS.get()));
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.CORRUPTED_SWORD.get()));

        // No drops
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Covers every equipment slot, so neither the gear nor the sword can drop.
            setDropChance(slot, 0.0f);
        }

        // Effects
        addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, Integer.MAX_VALUE, 0, false, false));
        // 1200 ticks is 60 seconds at 20 ticks per second, the same span as the lifetime.
        addEffect(new MobEffectInstance(MobEffects.GLOWING, 1200, 0, false, false));

        // Purple nametag
        setCustomName(Component.literal("§5§l[分身]"));
        // Keeps the name shown without the player looking at the clone.
        setCustomNameVisible(true);

        this.fireImmune();
    }

    @Override
    public void tick() {
        super.tick();

        // Expiry and following run only on the server.
        if (level().isClientSide()) return;

        // Check duration expiry
        if (System.currentTimeMillis() >= cloneEndTime && cloneEndTime > 0) {
            // The owner is messaged after discard; getOwnerPlayer only needs the level, so the
            // message still goes out.
            this.discard();
            // Notify owner
            notifyOwner("§7分身持续时间结束，已消失。");
            return;
        }

        // Follow Me: if not being manually controlled, move toward owner, or teleport when very far
        if (this.tickCount % 20 == 0 && !getPersistentData().getBoolean("dark_knight_controlled")) {
            // Runs once every 20 ticks and only while the clone is not under manual control.
            var owner = getOwnerPlayer();
            if (owner != null) {
                double dist = distanceTo(owner);
                // Example: at 5 blocks nothing happens; at 40 blocks it walks at speed factor 1.2;
                // at 128 or more it teleports one block off the owner on X and Z.
                if (dist > 8.0) {
                    if (dist < 128.0) {
                        // Move toward owner at moderate speed
                        getMoveControl().setWantedPosition(owner.getX(), owner.getY(), owner.getZ(), 1.2);
                    } else {
                        // Too far — teleport
                        this.teleportTo(owner.getX() + 1, owner.getY(), owner.getZ() + 1);
                    }
                }
            }
        }
    }

    @Override
    public boolean isOnFire() {
        // Always reports not burning, whatever fire ticks remain.
        return false;
    }

    @Override
    public boolean shouldDropExperience() {
        return false;
    }

    @Override
    public void die(DamageSource damageSource) {
        // The message and data updates happen only if the owner resolves as a ServerPlayer in this
        // level; otherwise the clone just dies.
        super.die(damageSource);
        notifyOwner("§c分身已被击败！腐败侦查冷却重置为20秒。");

        // Reset corruption scout cooldown to 20s
        var owner = getOwnerPlayer();
        if (owner instanceof ServerPlayer serverPlayer) {
            // Load, modify, save: the clone is marked ended and "dark_scout" gets cooldown 20, the
            // figure the death message states in seconds.
            DarkKnightPlayerData data = DarkKnightPlayerData.get(serverPlayer);
            data.endClone();
            data.setSkillCooldown("dark_scout", 20);
            DarkKnightPlayerData.save(serverPlayer, data);
        }
    }

    /**
     * DarkKnightAllyChecker compares this with a player's UUID to decide alliance.
     */
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public long getCloneEndTime() {
        return cloneEndTime;
    }

    @Nullable
    public Player getOwnerPlayer() {
        if (ownerUUID == null) return null;
        // Resolves only on a server level and only among that level's players, so an owner in
        // another dimension or offline gives null.
        if (level() instanceof ServerLevel serverLevel) {
            return serverLevel.getPlayerByUUID(ownerUUID);
        }
        return null;
    }

    private void notifyOwner(String message) {
        Player owner = getOwnerPlayer();
        if (owner instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendSystemMessage(Component.literal(message));
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // The end time is always written; the owner only when known.
        if (ownerUUID != null) {
            compound.putString("CloneOwner", ownerUUID.toString());
        }
        compound.putLong("CloneEndTime", cloneEndTime);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // A malformed owner string leaves ownerUUID null rather than failing the load.
        if (compound.contains("CloneOwner")) {
            try {
                ownerUUID = UUID.fromString(compound.getString("CloneOwner"));
            } catch (IllegalArgumentException e) {
                ownerUUID = null;
            }
        }
        // A missing key reads as 0, which tick treats as no expiry.
        cloneEndTime = compound.getLong("CloneEndTime");
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Immune to player damage
        Entity sourceEntity = source.getEntity();
        // Checked in order: player attacker, then player-owned projectile, then damage with no
        // entity at all; each is ignored by returning false.
        if (sourceEntity instanceof Player) {
            return false;
        }
        // Immune to projectile shot by player
        Entity directSource = source.getDirectEntity();
        if (directSource instanceof Projectile proj && proj.getOwner() instanceof Player) {
            return false;
        }
        // Immune to environment/fall damage when no source entity exists
        if (sourceEntity == null && directSource == null) {
            return false;
        }
        return super.hurt(source, amount);
    }

    /**
     * Prevent clone from being leashed by the player
     */
    @Override
    public boolean canBeLeashed(Player player) {
        return false;
    }

    // ==================== Player Control System ====================

    // Controlled movement strength
    private float ctrlForward = 0;
    /**
     * These hold the latest input until tickControlledMovement reads them; they are not saved with
     * the entity.
     */
    private float ctrlStrafe = 0;
    private float ctrlYRot = 0;
    private float ctrlXRot = 0;
    private boolean ctrlJump = false;
    private boolean ctrlSneak = false;
    private boolean ctrlFlying = false;

    /**
     * Stores the latest control input.
     */
    public void applyControlInput(float forward, float strafe, float yRot, float xRot, boolean jump, boolean sneak, boolean flying) {
        // Only stores values; nothing moves until tickControlledMovement is called.
        this.ctrlForward = forward;
        this.ctrlStrafe = strafe;
        this.ctrlYRot = yRot;
        this.ctrlXRot = xRot;
        this.ctrlJump = jump;
        this.ctrlSneak = sneak;
        this.ctrlFlying = flying;
    }

    /**
     * Moves the clone according to the stored control input.
     */
    public void tickControlledMovement() {
        if (!this.isAlive()) return;

        // Rotate body to match control yaw
        this.setYRot(ctrlYRot);
        this.setXRot(ctrlXRot);

        // With the default 0.30 speed, moveSpeed becomes 0.75 blocks per call.
        float speed = (float) getAttributeValue(Attributes.MOVEMENT_SPEED);

        // Speed modifiers
        float moveSpeed = speed * 2.5f;

        // Calculate horizontal movement from control input
        float yawRad = ctrlYRot * ((float) Math.PI / 180f);
        // At yaw 0, forward 1 gives dz = 1 and strafe 1 gives dx = 1; at yaw 90, forward 1 gives
        // dx = -1.
        double dx = -Math.sin(yawRad) * ctrlForward + Math.cos(yawRad) * ctrlStrafe;
        double dz = Math.cos(yawRad) * ctrlForward + Math.sin(yawRad) * ctrlStrafe;

        // Normalize so diagonal input doesn't go faster
        double len = Math.sqrt(dx * dx + dz * dz);
        // Forward and strafe both 1 at yaw 0 give length √2, so each axis becomes 0.75 / √2 ≈
        // 0.53; near-zero input stops horizontal motion.
        if (len > 0.001) {
            dx = dx / len * moveSpeed;
            dz = dz / len * moveSpeed;
        } else {
            dx = 0;
            dz = 0;
        }

        // Disable gravity while controlled
        this.setNoGravity(true);

        // Jump / sneak = vertical control
        double dy = 0;
        // Gravity switched off above stays off until travel runs in uncontrolled mode. Sneak is
        // assigned last, so it wins when both keys are held.
        if (ctrlJump) dy = moveSpeed;
        if (ctrlSneak) dy = -moveSpeed;

        // Apply movement manually — clone is weightless and goes exactly where commanded
        this.setDeltaMovement(dx, dy, dz);
        // MoverType.SELF movement still collides with blocks, so the clone stops at walls rather
        // than passing through.
        this.move(MoverType.SELF, this.getDeltaMovement());

        // Update walk animation so the clone looks like it's walking
        if (len > 0.001) {
            // Setting walkDistO equal to walkDist after adding keeps the walking animation
            // advancing only while there is horizontal input.
            this.walkDist += moveSpeed;
            this.walkDistO = this.walkDist;
        }
    }

    /**
     * Replaces the inherited server AI step with nothing.
     */
    @Override
    protected void customServerAiStep() {
    }

    @Override
    public void travel(Vec3 travelVector) {
        // When not controlled, restore gravity and use vanilla travel
        if (this.getPersistentData().getBoolean("dark_knight_controlled")) {
            // While controlled, vanilla travel is skipped so goal or physics movement cannot fight
            // the manual move.
            return; // tickControlledMovement handles it
        }
        // Restores gravity on every uncontrolled travel call, undoing tickControlledMovement.
        setNoGravity(false);
        super.travel(travelVector);
    }

    // Ignore position interpolation while the clone is being controlled
    @Override
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int lerpSteps) {
        // The static flag is shared by every clone in the running game, so while it is set no
        // clone accepts interpolated positions.
        if (!getPersistentData().getBoolean("dark_knight_controlled") && !clientControlActive) {
            super.lerpTo(x, y, z, yRot, xRot, lerpSteps);
        }
    }

    /**
     * True while client-side control is active
     */
    public static boolean clientControlActive = false;
}
