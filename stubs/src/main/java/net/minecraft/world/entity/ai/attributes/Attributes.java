// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes: plain constants, no game.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.Holder;

public final class Attributes {
    private static final List<Holder<Attribute>> ALL = new ArrayList<>();
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> FOLLOW_RANGE = register("follow_range", 32.0, 0.0, 2048.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("knockback_resistance", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.7, 0.0, 1024.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 2.0, 0.0, 2048.0);
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", 4.0, 0.0, 1024.0);
    public static final Holder<Attribute> ARMOR = register("armor", 0.0, 0.0, 30.0);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("armor_toughness", 0.0, 0.0, 20.0);
    /**
     * The game has more attributes, such as max absorption and safe fall distance.
     */
    public static final Holder<Attribute> JUMP_STRENGTH = register("jump_strength", 0.42, 0.0, 32.0);

    private Attributes() {
    }

    /** Stand-in only: every attribute above, in order. */
    public static List<Holder<Attribute>> all() {
        return Collections.unmodifiableList(ALL);
    }

    private static Holder<Attribute> register(String name, double def, double min, double max) {
        // Direct, unregistered holders here; the game's are references into the attribute
        // registry.
        Holder<Attribute> holder = Holder.direct(new Attribute("attribute.name.generic." + name, def, min, max));
        ALL.add(holder);
        return holder;
    }
}
