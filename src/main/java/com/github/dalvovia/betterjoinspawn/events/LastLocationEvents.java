/*
 * Remembers each player's location when PlayerSpawnLocationEvent fires, keyed by UUID in a static
 * map. OnLoginEvent takes the entry through getAndDelete to return a player there after login. On
 * quit, a leftover entry teleports a living player back to it, and a dead player's entry is just
 * dropped.
 */
package com.github.dalvovia.betterjoinspawn.events;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;

public class LastLocationEvents implements Listener {

    private static final HashMap<UUID, Location> map = new HashMap<>();

    /**
     * Returns null when nothing is stored for the UUID; a stored entry is removed, so a second
     * call returns null.
     */
    public static Location getAndDelete(UUID uuid) {
        Location l = map.get(uuid);
        if (l != null) {
            map.remove(uuid);
        }
        return l;
    }

    /**
     * LOWEST runs before handlers of higher priority for the same event, such as the HIGHEST one
     * that sets the configured spawn.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerSpawnLocationEvent e) {
        Player p = e.getPlayer();
        map.put(p.getUniqueId(), p.getLocation());
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
        if (map.containsKey(e.getPlayer().getUniqueId())) {
            Player p = e.getPlayer();
            if (!p.isDead()) {
                p.teleport(LastLocationEvents.getAndDelete(p.getUniqueId()));
            } else {
                map.remove(p.getUniqueId());
            }
        }
    }
}
