package com.github.dalvovia.betterjoinspawn.events;

import com.github.dalvovia.betterjoinspawn.BetterJoinSpawn;
import com.github.dalvovia.betterjoinspawn.utils.Messages;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Replaces or removes the quit message and logs quits that look hidden.
 */
public class OnPlayerQuitEvent implements Listener {

    private final String string;
    private final boolean vanishcheck;

    public OnPlayerQuitEvent(String string, boolean vanishcheck) {
        super();
        this.vanishcheck = vanishcheck;
        this.string = string;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onQuit(final PlayerQuitEvent e) {
        if (e.getQuitMessage() != null && !e.getQuitMessage().isEmpty()) {
            // An empty configured text removes the quit message instead of sending a blank line.
            if (string.isEmpty()) {
                e.setQuitMessage(null);
            } else {
                e.setQuitMessage(Messages.parseAll(string, e.getPlayer()));
            }
        }
    }


    /**
     * Only logs; an empty configured string makes every quit be logged as hidden.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onLeaveVanishCheck(final PlayerQuitEvent e) {
        if (vanishcheck && (e.getQuitMessage() == null || e.getQuitMessage().isEmpty() || string.isEmpty())) {
            BetterJoinSpawn.getLog().info("Player " + e.getPlayer().getName() + " quits and was hidden (Vanish)");
        }
    }

}
