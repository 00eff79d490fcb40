// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes: plain keys, no game.
package net.minecraft.world.damagesource;

public final class DamageTypes {
    /**
     * In Minecraft these are registry keys and bypasses come from tags.
     */
    public static final DamageType GENERIC = new DamageType("generic", false, false);
    public static final DamageType GENERIC_KILL = new DamageType("genericKill", true, true);
    public static final DamageType PLAYER_ATTACK = new DamageType("player", false, false);
    public static final DamageType MOB_ATTACK = new DamageType("mob", false, false);
    public static final DamageType MAGIC = new DamageType("magic", true, false);
    public static final DamageType THORNS = new DamageType("thorns", false, false);
    public static final DamageType FALL = new DamageType("fall", true, false);
    public static final DamageType FELL_OUT_OF_WORLD = new DamageType("outOfWorld", true, true);

    private DamageTypes() {
    }
}
