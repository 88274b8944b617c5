/*
 * Contract for filling placeholders in a message for one player.
 */
package com.github.dalvovia.betterjoinspawn;

import org.bukkit.entity.Player;

public interface Placeholders {
    String parse(String message, Player player);
}
