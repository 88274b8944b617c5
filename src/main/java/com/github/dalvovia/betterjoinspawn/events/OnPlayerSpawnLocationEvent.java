/*
 * Forces the configured spawn for joining players in two ways. It sets the spawn location through
 * PlayerSpawnLocationEvent, then teleports the player there again two ticks after PlayerJoinEvent.
 * Both read the world and coordinates from the same section each time. An unknown world logs an
 * error and leaves the player where they are.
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
import org.bukkit.event.player.PlayerJoinEvent;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;

public class OnPlayerSpawnLocationEvent implements Listener {

    private final ConfigurationSection spawn;

    public OnPlayerSpawnLocationEvent(ConfigurationSection config) {
        this.spawn = config;
    }

    /**
     * HIGHEST runs after lower-priority handlers of the same event, such as
     * LastLocationEvents.onJoin at LOWEST, so those see the event before this override.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSpawn(PlayerSpawnLocationEvent e) {
        String world = spawn.getString("world");
        World bukkitWorld = Bukkit.getWorld(world);
        if (bukkitWorld == null) {
            BetterJoinSpawn.getLog().severe("World " + world + " does not exist");
        } else {
            e.setSpawnLocation(new Location(bukkitWorld, spawn.getDouble("x"), spawn.getDouble("y"), spawn.getDouble("z"), (float) spawn.getDouble("yaw"), (float) spawn.getDouble("pitch")));
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent e) {
        // The 2-tick delay places the player after the join finishes, so it overrides any location
        // another listener set during the join.
        Bukkit.getScheduler().runTaskLater(BetterJoinSpawn.getPlugin(), () -> {
            String world = spawn.getString("world");
            World bukkitWorld = Bukkit.getWorld(world);
            if (bukkitWorld == null) {
                BetterJoinSpawn.getLog().severe("World " + world + " does not exist");
            } else {
                e.getPlayer().teleport(new Location(bukkitWorld, spawn.getDouble("x"), spawn.getDouble("y"), spawn.getDouble("z"), (float) spawn.getDouble("yaw"), (float) spawn.getDouble("pitch")));
            }
        }, 2L);
    }

}
