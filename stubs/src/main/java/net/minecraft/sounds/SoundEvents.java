// Stand-in for the host's net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Holder.direct wraps an unregistered event here, whereas the real constants are references
     * into the sound event registry.
     */
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = Holder.direct(of("item.armor.equip_iron"));
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = Holder.direct(of("item.armor.equip_netherite"));
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = Holder.direct(of("block.note_block.bell"));
    public static final SoundEvent ENDER_DRAGON_FLAP = of("entity.ender_dragon.flap");
    public static final SoundEvent EVOKER_CAST_SPELL = of("entity.evoker.cast_spell");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = of("entity.evoker.prepare_summon");
    public static final SoundEvent ITEM_BREAK = of("entity.item.break");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = of("entity.player.attack.sweep");
    public static final SoundEvent PLAYER_ATTACK_WEAK = of("entity.player.attack.weak");
    public static final SoundEvent PORTAL_TRIGGER = of("block.portal.trigger");
    public static final SoundEvent TOTEM_USE = of("item.totem.use");
    public static final SoundEvent VILLAGER_NO = of("entity.villager.no");
    public static final SoundEvent WOLF_GROWL = of("entity.wolf.growl");
    public static final SoundEvent ZOMBIE_VILLAGER_CONVERTED = of("entity.zombie_villager.converted");
    public static final SoundEvent ZOMBIE_VILLAGER_CURE = of("entity.zombie_villager.cure");
    public static final SoundEvent ZOMBIFIED_PIGLIN_ANGRY = of("entity.zombified_piglin.angry");

    private SoundEvents() {
    }

    private static SoundEvent of(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
