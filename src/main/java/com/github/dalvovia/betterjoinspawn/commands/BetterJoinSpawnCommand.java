package com.github.dalvovia.betterjoinspawn.commands;

import com.github.dalvovia.betterjoinspawn.BetterJoinSpawn;
import com.github.dalvovia.betterjoinspawn.utils.Messages;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

/**
 * Handles /betterjoinspawn reload for the console and for players with the reload permission.
 */
public class BetterJoinSpawnCommand implements CommandExecutor, TabCompleter {

    private final BetterJoinSpawn plugin;

    public BetterJoinSpawnCommand(BetterJoinSpawn plugin) {
        this.plugin = plugin;
        try {
            plugin.getCommand("betterjoinspawn").setExecutor(this);
            plugin.getCommand("betterjoinspawn").setTabCompleter(this);
        } catch (NullPointerException e) {
            plugin.getLogger().severe("This error is possibly due to editing plugin.yml");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {

        if (!sender.hasPermission("betterjoinspawn.reload")) {
            sender.sendMessage(Messages.parseColors("&cYou are missing betterjoinspawn.reload permissions"));
            return true;
        }

        if (args.length == 0 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(Messages.parseColors("&c/betterjoinspawn reload"));
            return true;
        }

        plugin.checkConfig(true);
        sender.sendMessage(Messages.parseColors("&aConfig reloaded"));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {

        if (!sender.hasPermission("betterjoinspawn.reload"))
            return Collections.emptyList();

        return args.length == 1 ? Collections.singletonList("reload") : Collections.emptyList();
    }

}
