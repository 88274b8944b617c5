package com.github.dalvovia.betterjoinspawn.commands;

import com.github.dalvovia.betterjoinspawn.BetterJoinSpawn;
import com.github.dalvovia.betterjoinspawn.utils.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Handles /spawn for players only, teleporting the sender to the given spawn section.
 */
public class Spawn implements CommandExecutor {

    private final JavaPlugin plugin;
    private final ConfigurationSection spawn;

    public Spawn(JavaPlugin plugin, ConfigurationSection spawn) {
        this.plugin = plugin;
        this.spawn = spawn;
        try {
            plugin.getCommand("spawn").setExecutor(this);
        } catch (NullPointerException e) {
            plugin.getLogger().severe("This error is possibly due to editing plugin.yml");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage("Only player can use command");
            return true;
        }

        Player player = (Player) sender;

        // Checked on each use, because this executor stays registered after a reload turns the
        // command off.
        if (!plugin.getConfig().getBoolean("commands.spawn.enabled")) {
            Messages.sendMessage(player, "&cCommand is disabled in config of plugin");
            return true;
        }

        String world = spawn.getString("world");
        World bukkitWorld = Bukkit.getWorld(world);
        if (bukkitWorld == null) {
            BetterJoinSpawn.getLog().severe("World " + world + " does not exist");
        } else {
            player.teleport(new Location(bukkitWorld, spawn.getDouble("x"), spawn.getDouble("y"), spawn.getDouble("z"), (float) spawn.getDouble("yaw"), (float) spawn.getDouble("pitch")));
        }
        return true;
    }

}
