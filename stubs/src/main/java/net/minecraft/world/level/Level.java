// Stand-in for the host's net.minecraft.world.level.Level: entities, blocks, time, weather, light; no game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {
    public final boolean isClientSide;
    /**
     * Seeded with 0, so every run draws the same numbers; Minecraft does not fix a level's seed
     * this way.
     */
    public final Random random = new Random(0L);

    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, Integer> skyLight = new HashMap<>();
    private long gameTime;
    private long dayTime;
    protected boolean raining;
    protected boolean thundering;

    /** Stand-in only: the server level that a single-player client's level shows (its clock and entities); null elsewhere. */
    @Nullable
    private final Level shown;
    /** Stand-in only, a client level: its own copies of the shown level's entities, by their server id. */
    private final Map<Integer, Entity> copies = new HashMap<>();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
        this.shown = null;
    }

    /** Stand-in only: the client's level in single player, showing the server level's clock and entities. */
    public Level(Level shown) {
        this.isClientSide = true;
        this.shown = shown;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    /**
     * Always null here, even for a server level; in Minecraft a server level returns its server.
     */
    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public Random getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    /** Stand-in: the live entities (removed ones are dropped from the list). */
    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(entities);
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity e : getAllEntities()) {
            if (e.getId() == id) {
                return e;
            }
        }
        return shown == null ? null : copyOf(shown.getEntity(id));
    }

    /**
     * A client level's copy of a server entity, made once by its type (no copy for a player) and given its UUID,
     * place and worn items at each lookup, as the server's updates give the client's entities; it is not the server's.
     */
    @Nullable
    private Entity copyOf(@Nullable Entity served) {
        if (served == null) return null;
        Entity copy = copies.computeIfAbsent(served.getId(), id -> served.getType().create(this));
        if (copy == null) return null;
        copy.setUUID(served.getUUID());
        copy.moveTo(served.getX(), served.getY(), served.getZ(), served.getYRot(), served.getXRot());
        if (copy instanceof LivingEntity living && served instanceof LivingEntity from) {
            for (EquipmentSlot slot : EquipmentSlot.values()) living.setItemSlot(slot, from.getItemBySlot(slot).copy());
        }
        return copy;
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Entity e : getAllEntities()) {
            if (e instanceof Player p && p.getUUID().equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) {
                out.add(e);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    // ---- blocks ----

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /**
     * The flags are ignored here, so no neighbour updates, client sync or block callbacks happen,
     * unlike Minecraft.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) {
            return blocks.remove(pos) != null;
        }
        blocks.put(pos, state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /** Sets the block to air; drops are not spawned here. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity breaker) {
        if (getBlockState(pos).isAir()) {
            return false;
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * Fixed overworld values here; Minecraft takes these from the level's dimension.
     */
    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public int getSeaLevel() {
        return 63;
    }

    // ---- light ----

    /** Stand-in: sets the sky light at a position (0..15). */
    public void setSkyLight(BlockPos pos, int light) {
        skyLight.put(pos, light);
    }

    /** Sky light: the value set for the position, else 15 under open sky and 0 under a block; block light is 0. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer != LightLayer.SKY) {
            return 0;
        }
        Integer set = skyLight.get(pos);
        if (set != null) {
            return set;
        }
        for (BlockPos p : blocks.keySet()) {
            if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() > pos.getY()) {
                return 0;
            }
        }
        return 15;
    }

    // ---- time and weather ----

    public long getGameTime() {
        return shown == null ? gameTime : shown.getGameTime();
    }

    public long getDayTime() {
        return shown == null ? dayTime : shown.getDayTime();
    }

    public void setDayTime(long time) {
        this.dayTime = time;
    }

    /** Stand-in: one tick of game and day time. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    /**
     * Judged from day time alone here: 13000 to 22999 is night, and 24500 gives 500, day.
     * Minecraft uses sky darkening, which rain and thunder also raise.
     */
    public boolean isDay() {
        long t = getDayTime() % 24000L;
        return t < 13000L || t >= 23000L;
    }

    public boolean isNight() {
        return !isDay();
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return raining && thundering;
    }

    // ---- effects: no-ops ----

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void levelEvent(int type, BlockPos pos, int data) {
    }
}
