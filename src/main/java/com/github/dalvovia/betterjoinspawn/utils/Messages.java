/*
 * Central text formatting shared by the whole plugin through static state that load must fill
 * before any other method is used. load picks a placeholder source (PlaceholderAPI if installed,
 * otherwise internal names), records whether TheAPI can send titles, and picks a hex or legacy
 * colour parser. parseAll runs placeholders and then colours, falling back to legacy colours when
 * the hex parser fails. sendTitle builds on parseAll and TheAPIHook.
 */
package com.github.dalvovia.betterjoinspawn.utils;

import com.github.dalvovia.betterjoinspawn.Placeholders;
import com.github.dalvovia.betterjoinspawn.theapi.TheAPIHook;
import com.github.dalvovia.betterjoinspawn.utils.colors.ColorParser;
import com.github.dalvovia.betterjoinspawn.utils.colors.LegacyColors;
import com.github.dalvovia.betterjoinspawn.utils.colors.ModernColors;
import com.github.dalvovia.betterjoinspawn.utils.placeholders.PAPIHook;
import com.github.dalvovia.betterjoinspawn.utils.placeholders.PlayerName;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.Nullable;

public abstract class Messages {

    /**
     * Null until load runs; calling any parse method earlier throws NullPointerException.
     */
    private static Placeholders placeholders;
    private static ColorParser colorParser;
    private static Logger log; // Save logger for error using logger from plugin main class

    /**
     * True only while the ModernColors parser chosen in load is in use; parseAll reads it to
     * decide whether to fall back.
     */
    private static boolean hexcolors = false;
    /**
     * Stays false unless TheAPI was found during load.
     */
    private static boolean canSendTitle;

    public static boolean canSendTitle() {
        return canSendTitle;
    }

    public static void load(Plugin plugin) {
        log = plugin.getLogger();

        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            placeholders = new PAPIHook();
            log.info(ChatColor.GREEN + "Using PlaceholderAPI placeholders"); // Plugin using PAPI placeholders
        } else {
            placeholders = new PlayerName();
            log.info(ChatColor.YELLOW + "Using internal placeholders (%player_name%,%player_displayname%)"); // Internal placeholders
        }

        if (Bukkit.getPluginManager().getPlugin("TheAPI") != null) {
            Messages.canSendTitle = true;
            TheAPIHook.log = log;
            log.info(ChatColor.GREEN + "Using TheAPI to send Title messages"); // Using theapi to send titles
        }

        // Checks is server using hex  colors (for compatibility with older servers)
        try {
            // Reflection probe for ChatColor.of(String): an older API lacks the method and throws
            // NoSuchMethodException, while a server without the class at all raises
            // NoClassDefFoundError, which is why both are caught.
            Class<?> clazz = net.md_5.bungee.api.ChatColor.class;
            clazz.getMethod("of", String.class);
            colorParser = new ModernColors();
            hexcolors = true;
            // Logging a hex-coloured line runs the new parser once straight away.
            log.info(Messages.parseColors("&#67da5dServer &#dac95dsupports &#da5d5dhex &#dad25dcolors"));
        } catch (Exception | NoClassDefFoundError ignored) {
            hexcolors = false;
            log.info("Server does not support hex colors");
            colorParser = new LegacyColors();
        }
    }

    // Parses color codes in given message
    public static String parseColors(String message) {
        return colorParser.parse(message);
    }

    // Parses placeholders and color codes in given message
    public static String parseAll(String string, @Nullable Player player) {
        try {
            // Placeholders are resolved before colours, so colour codes returned by a placeholder
            // are also turned into colours.
            return colorParser.parse(placeholders.parse(string, player));
        } catch (Exception e) {
            // On the first failure with hex colours, the parser is swapped for LegacyColors for
            // all later calls and the parse is retried once. If the legacy parse also throws, that
            // exception reaches the caller.
            if (hexcolors) {
                log.severe("Error has occurred, plugin will use older method for colors that does not support hex colors, please report error below");
                colorParser = new LegacyColors();
            }
            e.printStackTrace();
            return colorParser.parse(placeholders.parse(string, player));
        }
    }

    // Sends parsed message to player
    public static void sendMessage(Player player, String message) {
        player.sendMessage(Messages.parseAll(message, player));
    }

    // Send title message to player
    public static void sendTitle(Player player, Object title, Object subtitle, int fadeIn, int stay, int fadeOut) {
        if (Messages.canSendTitle) {
            try {
                // Non-Component values are cast to String, get this player's placeholders and
                // colours, and are then wrapped. A non-String value throws ClassCastException,
                // which the catch below logs.
                if (!TheAPIHook.isCompoment(title)) {
                    title = TheAPIHook.makeComponent(Messages.parseAll((String) title, player));
                }
                if (!TheAPIHook.isCompoment(subtitle)) {
                    subtitle = TheAPIHook.makeComponent(Messages.parseAll((String) subtitle, player));
                }
                TheAPIHook.sendTitle(player, title, subtitle, fadeIn, stay, fadeOut);
            } catch (Exception e) {
                log.severe("Failed to send title");
                e.printStackTrace();
            }
        } else {
            log.severe("Bug in code! Something in plugin is trying to send title but where is TheAPI?");
        }
    }

    /**
     * Resolves placeholders only, with no colour parsing; executeCommands uses it to fill in
     * command text.
     */
    public static String parsePlaceholders(Player sender, String command) {
        return Messages.placeholders.parse(command, sender);
    }
}
