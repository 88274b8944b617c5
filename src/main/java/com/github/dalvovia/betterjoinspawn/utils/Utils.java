/*
 * Runs the plugin's join effects (fireworks, sounds and command lists), each either at once or
 * after a short fixed delay. The delayed form of each action schedules its immediate form as a
 * BukkitRunnable on the plugin from BetterJoinSpawn.getPlugin(). Fireworks and commands wait 3
 * ticks and sounds wait 2.
 */
package com.github.dalvovia.betterjoinspawn.utils;

import com.github.dalvovia.betterjoinspawn.BetterJoinSpawn;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class Utils {

    // Spawn firework effect at given location
    public static void spawnFirework(Location l, FireworkEffect fireworkEffect, int power, boolean delay) {
        if (delay) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    // The location, effect and power are captured when scheduling, so the firework
                    // appears where the location pointed at that moment.
                    spawnFirework(l, fireworkEffect, power);
                }
            }.runTaskLater(BetterJoinSpawn.getPlugin(), 3);
        } else {
            spawnFirework(l, fireworkEffect, power);
        }
    }

    public static void spawnFirework(Location l, FireworkEffect firework, int power) {
        // Spawns in the location's own world, so the location must have a world set or this throws
        // NullPointerException.
        Firework fireworkEntity = l.getWorld().spawn(l, Firework.class);
        FireworkMeta meta = fireworkEntity.getFireworkMeta();
        meta.addEffect(firework);
        meta.setPower(power);
        fireworkEntity.setFireworkMeta(meta);
    }

    // Play sound to player
    public static void playSound(Player player, Sound sound, int volume, int pitch) {
        // The int volume and pitch are widened to float, so only whole-number values such as 1 can
        // be passed.
        player.playSound(player.getLocation(), sound, volume, pitch);
    }

    public static void playSound(Player player, Sound sound, int volume, int pitch, boolean delay) {
        if (delay) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    playSound(player, sound, volume, pitch);
                }
            }.runTaskLater(BetterJoinSpawn.getPlugin(), 2);
        } else {
            playSound(player, sound, volume, pitch);
        }
    }

    // Execute commands
    public static void executeCommands(CommandSender sender, Iterable<String> commands, boolean delay, Player player) {
        // The iterable is not copied; a delayed run iterates it 3 ticks later and sees any changes
        // made to it in the meantime.
        if (delay) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    executeCommands(sender, commands, player);
                }
            }.runTaskLater(BetterJoinSpawn.getPlugin(), 3);
        } else {
            executeCommands(sender, commands, player);
        }
    }

    private static void executeCommands(CommandSender sender, Iterable<String> commands, Player player) {
        for (String command : commands) {
            // Placeholders are resolved against player, while the command runs as sender; for
            // example a console sender with "give %player_name% bread" gives bread to the joining
            // player.
            Bukkit.getServer().dispatchCommand(sender, Messages.parsePlaceholders(player, command));
        }
    }

}
