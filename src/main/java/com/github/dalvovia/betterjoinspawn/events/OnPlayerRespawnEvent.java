/*
 * Sends respawning players to a fixed location read from a configuration section: world, x, y, z,
 * yaw and pitch. The section is read on each respawn. If the named world is not loaded, an error
 * is logged and the server's own respawn location is kept.
 */
package com.github.dalvovia.betterjoinspawn.events;

import com.github.dalvovia.betterjoinspawn.BetterJoinSpawn;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class OnPlayerRespawnEvent implements Listener {

    private final ConfigurationSection spawn;

    public OnPlayerRespawnEvent(ConfigurationSection spawn) {
        super();
        this.spawn = spawn;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onRespawn(PlayerRespawnEvent e) {
        String world = spawn.getString("world");
        World bukkitWorld = Bukkit.getWorld(world);
        if (bukkitWorld == null) {
            BetterJoinSpawn.getLog().severe("World " + world + " does not exist");
        } else {
            // Yaw and pitch are read as doubles and narrowed to float, as the Location constructor
            // takes them.
            e.setRespawnLocation(new Location(bukkitWorld, spawn.getDouble("x"), spawn.getDouble("y"), spawn.getDouble("z"), (float) spawn.getDouble("yaw"), (float) spawn.getDouble("pitch")));
        }
    }
}
