// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: plain state, no game.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    private boolean dead;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    @Nullable private DamageSource lastDamageSource;
    public boolean swinging;
    public float yHeadRot;
    public float yHeadRotO;
    public float yBodyRot;
    public float yBodyRotO;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Every listed attribute gets an instance here, so getAttribute gives null for none of
        // them; in the game only the attributes the type's supplier names get one.
        for (Holder<Attribute> attribute : Attributes.all()) {
            attributes.put(attribute, new AttributeInstance(attribute, attribute.value().getDefaultValue()));
        }
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        if (supplier != null) {
            supplier.baseValues().forEach((attribute, value) -> attributes
                    .computeIfAbsent(attribute, a -> new AttributeInstance(a, value)).setBaseValue(value));
        }
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.JUMP_STRENGTH);
    }

    // ---- attributes ----

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        // An attribute without an instance gives its default here; the game's attribute map throws
        // for one its supplier lacks.
        return instance == null ? attribute.value().getDefaultValue() : instance.getValue();
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? attribute.value().getDefaultValue() : instance.getBaseValue();
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    // ---- health ----

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        // No LivingHealEvent is posted here, unlike Forge's heal.
        if (getHealth() > 0.0F) setHealth(getHealth() + amount);
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float amount) {
        // No upper bound here; the game clamps absorption to a max-absorption attribute, which
        // this stub lacks.
        this.absorption = Math.max(0.0F, amount);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public boolean isInvertedHealAndHarm() {
        return getType().isInvertedHealAndHarm();
    }

    public boolean shouldDropExperience() {
        return true;
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, effect);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getResult() == Event.Result.DENY) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        // A weaker or shorter new instance is refused here; the game keeps it inside the old one
        // as a hidden effect.
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && !old.isInfiniteDuration()
                && (effect.getDuration() <= old.getDuration() && !effect.isInfiniteDuration()))) {
            return false;
        }
        activeEffects.put(effect.getEffect(), effect);
        if (effect.getEffect() == MobEffects.ABSORPTION) {
            setAbsorptionAmount(Math.max(getAbsorptionAmount(), 4 * (effect.getAmplifier() + 1)));
        }
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        // Removal cannot be cancelled here; Forge posts a cancellable removal event first.
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) onEffectRemoved(removed);
        return removed != null;
    }

    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) return false;
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) removeEffect(effect.getEffect());
        return true;
    }

    private void onEffectRemoved(MobEffectInstance effect) {
        if (effect.getEffect() == MobEffects.ABSORPTION) {
            setAbsorptionAmount(getAbsorptionAmount() - 4 * (effect.getAmplifier() + 1));
        }
    }

    /** Counts every effect down one tick and drops the ones that ran out. */
    protected void tickEffects() {
        List<MobEffectInstance> ended = new ArrayList<>();
        for (MobEffectInstance effect : activeEffects.values()) {
            if (!effect.tick()) ended.add(effect);
        }
        for (MobEffectInstance effect : ended) removeEffect(effect.getEffect());
    }

    // ---- equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** Feet, legs, chest, head. */
    public Iterable<ItemStack> getArmorSlots() {
        return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS),
                getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }

    public Iterable<ItemStack> getHandSlots() {
        return List.of(getMainHandItem(), getOffhandItem());
    }

    public void swing(InteractionHand hand) {
        swinging = true;
        swingingArm = hand;
    }

    public boolean hasLineOfSight(Entity other) {
        // Only compares levels; the game ray-casts for blocks in between and caps the distance.
        return other.level() == level();
    }

    // ---- combat ----

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = tickCount;
    }

    @Nullable
    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public int getLastHurtMobTimestamp() {
        return lastHurtMobTimestamp;
    }

    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) {
            this.lastHurtMob = living;
            this.lastHurtMobTimestamp = tickCount;
        }
    }

    @Nullable
    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    /** Forge's order: attack, hurt, armour and resistance, absorption, damage (what absorption left) to health, death. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No invulnerability ticks, shield blocking, knockback or armour wear here, unlike the
        // game.
        if (isRemoved() || dead || isDeadOrDying() || level() == null || level().isClientSide()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        LivingHurtEvent hurtEvent = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurtEvent)) return false;
        amount = hurtEvent.getAmount();
        if (amount <= 0) return false;
        amount = applyProtection(source, amount);
        float absorbed = Math.min(getAbsorptionAmount(), amount);
        setAbsorptionAmount(getAbsorptionAmount() - absorbed);
        LivingDamageEvent damageEvent = new LivingDamageEvent(this, source, amount - absorbed);
        if (MinecraftForge.EVENT_BUS.post(damageEvent)) return false;
        float damage = damageEvent.getAmount();
        lastDamageSource = source;
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            attacker.setLastHurtMob(this);
        }
        if (amount <= 0) return false;
        setHealth(getHealth() - damage);
        if (isDeadOrDying()) die(source);
        return true;
    }

    private float applyProtection(DamageSource source, float amount) {
        if (!source.type().bypassesArmor()) {
            float armor = (float) getAttributeValue(Attributes.ARMOR);
            float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            float reduced = Math.max(armor / 5.0F, armor - amount / (2.0F + toughness / 4.0F));
            amount *= 1.0F - Math.min(20.0F, reduced) / 25.0F;
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.type().bypassesInvulnerability()) {
            amount *= Math.max(0.0F, 1.0F - 0.2F * (resistance.getAmplifier() + 1));
        }
        return amount;
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)) && getHealth() > 0.0F) return;
        dead = true;
        if (source.getEntity() instanceof LivingEntity killer) killer.setLastHurtMob(this);
        dropDeathLoot(source);
        // Removed at once here; the game leaves a dying mob for twenty ticks of death animation
        // first.
        if (!(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    /**
     * Empty here; the game drops the entity's loot table.
     */
    protected void dropDeathLoot(DamageSource source) {
    }

    public boolean isDead() {
        return dead;
    }

    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Fixed three-block allowance here; the game uses the safe-fall-distance and
        // fall-damage-multiplier attributes and jump boost.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        return damage > 0 && hurt(source, damage);
    }

    public void travel(Vec3 travelVector) {
    }

    @Override
    public void tick() {
        super.tick();
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        tickEffects();
        if (getHealth() > getMaxHealth()) setHealth(getMaxHealth());
        swinging = false;
        if (!level().isClientSide()) detectEquipmentUpdates();
        aiStep();
    }

    /** As the game each server tick: a slot whose stack changed loses the old stack's attribute modifiers and gets the new one's. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack now = getItemBySlot(slot);
            if (ItemStack.isSameItemSameComponents(old, now) && old.getCount() == now.getCount()
                    && old.getDamageValue() == now.getDamageValue()) continue;
            // No LivingEquipmentChangeEvent is posted here, unlike Forge.
            if (!old.isEmpty()) forEachModifier(old, slot, (instance, modifier) -> instance.removeModifier(modifier.id()));
            if (!now.isEmpty()) forEachModifier(now, slot, (instance, modifier) -> {
                instance.removeModifier(modifier.id());
                instance.addTransientModifier(modifier);
            });
            lastEquipment.put(slot, now.copy());
        }
    }

    private void forEachModifier(ItemStack stack, EquipmentSlot slot, BiConsumer<AttributeInstance, AttributeModifier> action) {
        for (ItemAttributeModifiers.Entry entry : stack.getItem().getAttributeModifiers(slot, stack).modifiers()) {
            AttributeInstance instance = getAttribute(entry.attribute());
            if (instance != null && entry.slot().test(slot)) action.accept(instance, entry.modifier());
        }
    }

    /**
     * Empty here; the game's step handles movement and jumping.
     */
    public void aiStep() {
    }
}
