// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: plain constants, no game.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> ABSORPTION = register("absorption", true);
    public static final Holder<MobEffect> BLINDNESS = register("blindness", false);
    public static final Holder<MobEffect> CONDUIT_POWER = register("conduit_power", true);
    public static final Holder<MobEffect> CONFUSION = register("nausea", false);
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", true);
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", true);
    public static final Holder<MobEffect> DARKNESS = register("darkness", false);
    public static final Holder<MobEffect> DIG_SLOWDOWN = register("mining_fatigue", false);
    public static final Holder<MobEffect> DIG_SPEED = register("haste", true);
    public static final Holder<MobEffect> DOLPHINS_GRACE = register("dolphins_grace", true);
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", true);
    /**
     * Beneficial here, but Minecraft makes glowing a neutral effect, so its isBeneficial gives
     * false.
     */
    public static final Holder<MobEffect> GLOWING = register("glowing", true);
    public static final Holder<MobEffect> HARM = register("instant_damage", false);
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = register("hero_of_the_village", true);
    public static final Holder<MobEffect> HUNGER = register("hunger", false);
    public static final Holder<MobEffect> INVISIBILITY = register("invisibility", true);
    public static final Holder<MobEffect> JUMP = register("jump_boost", true);
    public static final Holder<MobEffect> LUCK = register("luck", true);
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", false);
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", true);
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", true);
    public static final Holder<MobEffect> POISON = register("poison", false);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", true);
    public static final Holder<MobEffect> SATURATION = register("saturation", true);
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", true);
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", true);
    public static final Holder<MobEffect> WEAKNESS = register("weakness", false);
    public static final Holder<MobEffect> WITHER = register("wither", false);

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name, boolean beneficial) {
        // Gives a direct holder in no registry; Minecraft registers each effect and returns the
        // registry's reference holder.
        return Holder.direct(new MobEffect(name, beneficial));
    }
}
