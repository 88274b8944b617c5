/*
 * Replaces or clears the server quit message at LOWEST priority using the configured text. Then at
 * MONITOR it logs the quit as hidden when vanish checking is on and the final message is missing
 * or empty.
 */
package com.github.dalvovia.betterjoinspawn.events;

import com.github.dalvovia.betterjoinspawn.BetterJoinSpawn;
import com.github.dalvovia.betterjoinspawn.utils.Messages;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class OnPlayerQuitEvent implements Listener {

    private final String message;
    private final boolean vanishCheck;

    public OnPlayerQuitEvent(String message, boolean vanishCheck) {
        super();
        this.vanishCheck = vanishCheck;
        this.message = message;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onQuit(final PlayerQuitEvent e) {
        // A quit message already removed by another plugin stays removed; an empty configured text
        // clears it, and other text is parsed with the player's placeholders.
        if (e.getQuitMessage() != null && !e.getQuitMessage().isEmpty()) {
            if (message.isEmpty()) {
                e.setQuitMessage(null);
            } else {
                e.setQuitMessage(Messages.parseAll(message, e.getPlayer()));
            }
        }
    }


    /**
     * Only logs; an empty configured message makes every quit be logged as hidden.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onLeaveVanishCheck(final PlayerQuitEvent e) {
        // Example: configured text "&7bye" and a final quit message of null, so the quit is logged
        // as vanished.
        if (vanishCheck && (e.getQuitMessage() == null || e.getQuitMessage().isEmpty() || message.isEmpty())) {
            BetterJoinSpawn.getLog().info("Player " + e.getPlayer().getName() + " quits and was hidden (Vanish)");
        }
    }

}
