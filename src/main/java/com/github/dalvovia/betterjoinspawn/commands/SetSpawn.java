/*
 * Handles the setspawn command. A player who has the permission saves their current location as
 * the join spawn or as the login spawn through BetterJoinSpawn.setSpawn. The constructor picks the
 * tab-completion options by whether the auth hook is enabled, then registers this instance as both
 * executor and tab completer. onCommand checks, in this order, the sender type, the permission and
 * the commands.setSpawn.enabled flag before it reads the argument. onTabComplete offers the same
 * option list, for the first argument only.
 */
package com.github.dalvovia.betterjoinspawn.commands;

import com.github.dalvovia.betterjoinspawn.BetterJoinSpawn;
import com.github.dalvovia.betterjoinspawn.utils.Messages;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class SetSpawn implements CommandExecutor, TabCompleter {

    /**
     * Static, so each construction rewrites it, and both the usage message and tab completion read
     * it. With the auth hook on it holds "joinspawn" and "loginspawn"; otherwise it holds only
     * "joinspawn".
     */
    private static List<String> list;

    public SetSpawn(JavaPlugin plugin) {
        if (BetterJoinSpawn.isAuthHookEnabled()) {
            list = Arrays.asList("joinspawn", "loginspawn");
        } else {
            list = Collections.singletonList("joinspawn");
        }
        // getCommand returns null when plugin.yml does not declare the command, so the chained
        // setExecutor throws NullPointerException. Catching it logs the problem and lets startup
        // go on without the command.
        try {
            plugin.getCommand("setspawn").setExecutor(this);
            plugin.getCommand("setspawn").setTabCompleter(this);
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

        if (!player.hasPermission("betterjoinspawn.setspawn")) {
            Messages.sendMessage(player, "&cYou are missing betterjoinspawn.setspawn permissions");
            return true;
        }

        // The flag is read from the config on each call rather than cached in the constructor.
        if (!BetterJoinSpawn.getPlugin().getConfig().getBoolean("commands.setSpawn.enabled")) {
            Messages.sendMessage(player, "&cCommand is disabled in config of plugin");
            return true;
        }

        Location l = player.getLocation();

        if (args.length == 0) {
            Messages.sendMessage(player, "/betterjoinspawn &ejoinspawn / loginspawn &c<- missing");
            return true;
        }

        // Matching ignores case, so "JoinSpawn" also works; the location is stored under the key
        // "joinSpawn".
        if (args[0].equalsIgnoreCase("joinspawn")) {
            BetterJoinSpawn.setSpawn(l, "joinSpawn");
            Messages.sendMessage(player, "Join spawn saved X:" + l.getX() + " Y:" + l.getY() + " Z:" + l.getZ() + " Yaw:" + l.getYaw() + " Pitch:" + l.getPitch() + " World:" + l.getWorld().getName());
            return true;
        } else if (args[0].equalsIgnoreCase("loginspawn")) {
            // Without an auth hook the login spawn is still saved; the player only gets a warning
            // first.
            if (!BetterJoinSpawn.isAuthHookEnabled()) {
                player.sendMessage(Messages.parseAll("&eLocation saved but plugin did not find supported auth plugin and so location will have no effect", player));
            }
            BetterJoinSpawn.setSpawn(l, "loginSpawn");
            player.sendMessage("Login spawn saved X:" + l.getX() + " Y:" + l.getY() + " Z:" + l.getZ() + " Yaw:" + l.getYaw() + " Pitch:" + l.getPitch() + " World:" + l.getWorld().getName());
        } else {
            // Any other argument gets a usage line built from list, e.g. "[joinspawn, loginspawn]"
            // when the hook is on.
            player.sendMessage(Messages.parseAll("/betterjoinspawn " + list.toString() + " &c<- and you entered: " + args[0], player));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {

        if (!sender.hasPermission("betterjoinspawn.setspawn"))
            return Collections.emptyList();

        // Only the first argument is completed, and the whole list is returned without filtering
        // by what was typed.
        return args.length == 1 ? list : Collections.emptyList();
    }

}
