/*
 * Performs the configured effects when an auth hook reports a registration. It broadcasts to all
 * online players, plays a sound, runs player and console commands, then spawns a firework where
 * the player stood. Unlike login it has no title, teleport or vanish handling. Each optional
 * effect is off when its constructor argument is null or false.
 */
package com.github.dalvovia.betterjoinspawn.events;

import com.github.dalvovia.betterjoinspawn.BetterJoinSpawn;
import com.github.dalvovia.betterjoinspawn.utils.Messages;
import com.github.dalvovia.betterjoinspawn.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class OnRegisterEvent implements Listener, RegisterEvent {

    private final ConfigurationSection config;
    private final FireworkEffect firework;
    private final boolean message;
    private final Sound sound;
    private final ConfigurationSection cmds;

    public OnRegisterEvent(ConfigurationSection configSection, boolean showMessage, Sound soundEffect, FireworkEffect fireworkEffect, ConfigurationSection cmdsConfig) {
        config = configSection;
        message = showMessage;
        sound = soundEffect;
        firework = fireworkEffect;
        cmds = cmdsConfig;
    }

    @Override
    public void onRegister(Player p) {
        if (message) {
            // Every online player, including p, gets the text parsed separately with p's
            // placeholders.
            Bukkit.getOnlinePlayers().forEach(pp -> pp.sendMessage(Messages.parseAll(config.getString("message.text"), p)));
        }

        // Read before the commands run, so the firework appears where the player registered even
        // if a command moves them.
        Location l = p.getLocation();

        if (sound != null) {
            // A bad volume or pitch value is logged, and the commands and firework still run.
            try {
                Utils.playSound(p, sound, config.getInt("sound.volume"), config.getInt("sound.pitch"));
            } catch (Exception ee) {
                BetterJoinSpawn.getLog().severe("Failed to play sound (Config issue?) " + ee.getLocalizedMessage());
                ee.printStackTrace();
            }
        }

        if (cmds != null) {
            // !hasPlayedBefore marks a first-time player; both command lists get the same flag and
            // use p for placeholders.
            Utils.executeCommands(p, cmds.getStringList("player"), !p.hasPlayedBefore(), p);
            Utils.executeCommands(Bukkit.getConsoleSender(), cmds.getStringList("console"), !p.hasPlayedBefore(), p);
        }

        if (firework != null) {
            try {
                Utils.spawnFirework(l, firework, config.getInt("firework.power"));
            } catch (Exception ee) {
                BetterJoinSpawn.getLog().severe("Failed to spawn firework (Config issue?) " + ee.getLocalizedMessage());
                ee.printStackTrace();
            }
        }
    }

}
