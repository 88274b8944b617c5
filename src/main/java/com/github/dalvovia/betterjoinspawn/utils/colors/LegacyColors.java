/*
 * Colour parser that turns '&'-prefixed colour codes into Bukkit's native section-sign codes.
 */
package com.github.dalvovia.betterjoinspawn.utils.colors;

import org.bukkit.ChatColor;

public class LegacyColors implements ColorParser {
    @Override
    public String parse(String input) {
        return ChatColor.translateAlternateColorCodes('&', input);
    }
}
