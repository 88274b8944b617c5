/*
 * Placeholder resolver that passes a message and its player to PlaceholderAPI and returns the
 * substituted text. If PlaceholderAPI throws an exception, it logs a line and the stack trace.
 */
package com.github.dalvovia.betterjoinspawn.utils.placeholders;

import com.github.dalvovia.betterjoinspawn.BetterJoinSpawn;
import com.github.dalvovia.betterjoinspawn.Placeholders;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class PAPIHook implements Placeholders {
    @Override
    public String parse(String message, Player player) {
        try {
            return PlaceholderAPI.setPlaceholders(player, message);

        }catch (Exception e){
            BetterJoinSpawn.getLog().info("PlaceholdersAPI error?");
            e.printStackTrace();

            // Returning the input unchanged means a substitution failure still leaves a usable
            // message.
            return message;
        }

    }
}
