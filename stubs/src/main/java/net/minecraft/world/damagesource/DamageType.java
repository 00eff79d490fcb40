// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType: plain data, no game.
package net.minecraft.world.damagesource;

/**
 * Minecraft decides these bypasses by tags, not record fields.
 */
public record DamageType(String msgId, boolean bypassesArmor, boolean bypassesInvulnerability) {
}
