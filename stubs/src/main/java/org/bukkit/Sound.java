// Stand-in for Bukkit's Sound (not the real Bukkit API): a few of the real names.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP, ENTITY_EXPERIENCE_ORB_PICKUP, BLOCK_NOTE_BLOCK_PLING, ENTITY_FIREWORK_ROCKET_LAUNCH, UI_TOAST_CHALLENGE_COMPLETE
}
