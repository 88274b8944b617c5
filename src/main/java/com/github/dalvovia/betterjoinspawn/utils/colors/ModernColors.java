package com.github.dalvovia.betterjoinspawn.utils.colors;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class ModernColors implements ColorParser {
    private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");
    private final ColorParser legacy = new LegacyColors();

    @Override
    public String parse(String input) {
        // Each &#rrggbb becomes the server's hex colour; the & codes left are converted as
        // LegacyColors does.
        String hex = HEX.matcher(input).replaceAll(m -> Matcher.quoteReplacement(ChatColor.of("#" + m.group(1)).toString()));
        return legacy.parse(hex);
    }
}
