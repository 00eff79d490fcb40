// Stand-in for Minecraft's net.minecraft.world.entity.Entity: plain state, no game.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    protected final Random random = new Random();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private final Set<String> tags = new LinkedHashSet<>();
    private CompoundTag persistentData;
    @Nullable private Component customName;
    private boolean customNameVisible;
    private boolean glowing;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private int remainingFireTicks;
    @Nullable private RemovalReason removalReason;
    private final List<ICapabilityProvider> capabilities = new ArrayList<>();
    private boolean capabilitiesValid = true;
    public int tickCount;
    public double xo;
    public double yo;
    public double zo;
    public float yRotO;
    public float xRotO;
    public int invulnerableTime;
    public float walkDist;
    public float walkDistO;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.addAll(event.getCapabilities().values());
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Nullable
    public MinecraftServer getServer() {
        return level == null ? null : level.getServer();
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Random getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        // One factory shared by all entities; Minecraft's Entity gets it from its level.
        return DAMAGE_SOURCES;
    }

    // ---- position and rotation ----

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void moveTo(double x, double y, double z) {
        // Both moveTo overloads only set position and rotation; Minecraft's also copy them into
        // the old values such as xo and yRotO.
        setPos(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public void copyPosition(Entity other) {
        moveTo(other.getX(), other.getY(), other.getZ(), other.getYRot(), other.getXRot());
    }

    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    public Vec3 getEyePosition(float partialTick) {
        // partialTick is ignored; Minecraft's version interpolates between the old and current
        // position by it.
        return getEyePosition();
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    /** No physics: the entity goes where it is moved. */
    public void move(MoverType type, Vec3 motion) {
        setPos(x + motion.x, y + motion.y, z + motion.z);
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = x - ox;
        double dy = y - oy;
        double dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.getX(), other.getY(), other.getZ());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // ---- flags ----

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0 && !fireImmune();
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean isCurrentlyGlowing() {
        return glowing;
    }

    // ---- tags, data, names ----

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        // No cap here; Minecraft refuses a new tag once an entity already has 1024.
        return tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    @Nullable
    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(@Nullable Component name) {
        this.customName = name;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public Component getName() {
        return customName != null ? customName : Component.translatable(type.getDescriptionId());
    }

    public Component getDisplayName() {
        // Returns the bare name; Minecraft's version also applies team formatting and a hover
        // event.
        return getName();
    }

    public void sendSystemMessage(Component message) {
    }

    /**
     * Plays nothing; Minecraft's Entity plays the sound in its level at its position unless the
     * entity is silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    public void addAdditionalSaveData(CompoundTag tag) {
    }

    public void readAdditionalSaveData(CompoundTag tag) {
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return getCapability(capability, null);
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        if (capabilitiesValid) {
            for (ICapabilityProvider provider : capabilities) {
                LazyOptional<T> found = provider.getCapability(capability, side);
                if (found.isPresent()) return found;
            }
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        capabilitiesValid = false;
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    // ---- life ----

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        // Burning deals no damage here and fire-immune entities lose one tick per call; in
        // Minecraft burning hurts every 20 ticks and immune entities lose four.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    @Nullable
    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        return spawnAtLocation(stack, 0.0F);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level == null || level.isClientSide()) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
