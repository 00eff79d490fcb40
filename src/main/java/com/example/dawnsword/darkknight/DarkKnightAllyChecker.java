package com.example.dawnsword.darkknight;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Static utility to check ally relationships between a player and LivingEntity.
 */
public final class DarkKnightAllyChecker {

    private DarkKnightAllyChecker() {}

    /**
     * Check if a LivingEntity is an ally of the given player.
     * Allies include: player, clone, follow-player mobs, necro-summoned mobs.
     */
    public static boolean isAllyOf(LivingEntity entity, Player player) {
        // Checked before the null test so a null entity paired with a null player still counts as
        // its own ally.
        if (entity == player) return true;

        // Null check: without a valid player, no entity can be an ally
        if (player == null) return false;

        UUID playerUUID = player.getUUID();

        // A clone is only an ally of its owner
        if (entity instanceof DarkKnightCloneEntity clone) {
            UUID ownerUUID = clone.getOwnerUUID();
            return ownerUUID != null && ownerUUID.equals(playerUUID);
        }

        // Persistent-data tags are compared against the player UUID in its canonical string form.
        var tag = entity.getPersistentData();

        // Check follow player tag
        String followTag = tag.getString("dark_knight_follow_player");
        // The empty check keeps an untagged mob from matching, since a missing tag reads back as
        // an empty string.
        if (!followTag.isEmpty() && followTag.equals(playerUUID.toString())) {
            return true;
        }

        // Check necro owner
        String necroOwner = tag.getString("necro_owner");
        if (!necroOwner.isEmpty() && necroOwner.equals(playerUUID.toString())) {
            return true;
        }

        return false;
    }

    /**
     * Check if an entity has any ally relationship (player-related).
     */
    public static boolean isAnyAlly(LivingEntity entity) {
        // All dark knight clones are allies
        if (entity instanceof DarkKnightCloneEntity) return true;

        var tag = entity.getPersistentData();
        // Unlike isAllyOf, any non-empty owner value counts here, whoever that owner is.
        if (tag.contains("dark_knight_follow_player") && !tag.getString("dark_knight_follow_player").isEmpty()) {
            return true;
        }
        if (tag.contains("necro_owner") && !tag.getString("necro_owner").isEmpty()) {
            return true;
        }
        return false;
    }
}
