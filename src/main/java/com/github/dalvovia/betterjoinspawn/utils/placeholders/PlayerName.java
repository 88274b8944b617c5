package com.github.dalvovia.betterjoinspawn.utils.placeholders;

import com.github.dalvovia.betterjoinspawn.Placeholders;

import org.bukkit.entity.Player;

/**
 * Internal placeholders, used when PlaceholderAPI is not installed.
 */
public class PlayerName implements Placeholders {
    @Override
    public String parse(String message, Player player) {
        if (player == null) {
            return message;
        }
        return message.replace("%player_name%", player.getName()).replace("%player_displayname%", player.getDisplayName());
    }
}
