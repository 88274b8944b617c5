/*
 * Performs the configured login effects once an auth hook calls onLogin: broadcast, teleport,
 * sound, title, commands, then firework, in that order. The constructor builds the title
 * components once, and the kept section supplies per-call values such as volume, pitch and title
 * times. It reads the playersWithVanish set filled by OnPlayerJoinEvent to suppress the broadcast
 * and firework, and clears the player's flag at the end. It also takes any location saved by
 * LastLocationEvents so the player is returned where they were.
 */
package com.github.dalvovia.betterjoinspawn.events;

import com.github.dalvovia.betterjoinspawn.BetterJoinSpawn;
import com.github.dalvovia.betterjoinspawn.theapi.TheAPIHook;
import com.github.dalvovia.betterjoinspawn.utils.Messages;
import com.github.dalvovia.betterjoinspawn.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.Nullable;

public class OnLoginEvent implements Listener, LoginEvent {

    private final ConfigurationSection cmds;
    @Nullable
    private Object title;
    @Nullable
    private Object subtitle;
    /**
     * Static, so the section from the most recently constructed instance is the one every instance
     * reads.
     */
    private static ConfigurationSection config;
    private final boolean vanishCheck;
    private final FireworkEffect firework;
    private final boolean message;
    private final Sound sound;
    private final ConfigurationSection teleport;

    private String messageRespawn;

    public OnLoginEvent(ConfigurationSection login, boolean showMessage, boolean hasTitle, ConfigurationSection teleportConfig, @Nullable Sound soundEffect, @Nullable FireworkEffect fireworkEffect, boolean vanishSupport, ConfigurationSection cmdsConfig, String messageRespawnText) {
        config = login;
        messageRespawn = messageRespawnText;
        vanishCheck = vanishSupport;
        firework = fireworkEffect;
        message = showMessage;
        sound = soundEffect;
        teleport = teleportConfig;
        cmds = cmdsConfig;
        // When hasTitle is false, title and subtitle stay null, and onLogin then skips sendTitle.
        if (hasTitle) {
            title = TheAPIHook.checkAndMakeComponent(Messages.parseColors(config.getString("title.text")));
            subtitle = TheAPIHook.checkAndMakeComponent(Messages.parseColors(config.getString("title.subtext")));
        }
    }

    @Override
    public void onLogin(Player p) {
        if (message) {
            // A player flagged as vanished on join gets no broadcast; the flag is cleared at the end
            // of the login, after the firework step.
            if (vanishCheck && OnPlayerJoinEvent.playersWithVanish.contains(p.getUniqueId())) {
                BetterJoinSpawn.getLog().info("Player " + p.getName() + " player has logged in and is hidden (Vanish)");
            } else {
                Bukkit.getOnlinePlayers().forEach(pp -> pp.sendMessage(Messages.parseAll(config.getString("message.text"), p)));
            }
        }

        // A null teleport section turns off teleporting altogether.
        if (teleport != null) {
            Location l = LastLocationEvents.getAndDelete(p.getUniqueId());
            if (l != null) {
                // A saved location takes precedence over the configured spawn. The teleport is
                // delayed 2 ticks, and the respawn message is sent after it only when one was
                // given.
                Bukkit.getScheduler().runTaskLater(BetterJoinSpawn.getPlugin(), () -> {
                    p.teleport(l);
                    if (messageRespawn != null) {
                        Messages.sendMessage(p, messageRespawn);
                    }
                }, 2L);
            } else {
                // With no saved location the configured coordinates are used; an unknown world
                // only logs an error and leaves the player in place.
                String world = teleport.getString("world");
                World bukkitWorld = Bukkit.getWorld(world);
                if (bukkitWorld == null) {
                    BetterJoinSpawn.getLog().severe("World " + world + " does not exist");
                } else {
                    p.teleport(new Location(bukkitWorld, teleport.getDouble("x"), teleport.getDouble("y"), teleport.getDouble("z"), (float) teleport.getDouble("yaw"), (float) teleport.getDouble("pitch")));
                }
            }
        }

        // Read after a direct teleport but before the delayed one, so with a saved location the
        // firework spawns where the player stood before being moved back.
        Location l = p.getLocation();

        // An exception from a bad config value is logged and does not stop the later steps.
        if (sound != null) {
            try {
                Utils.playSound(p, sound, config.getInt("sound.volume"), config.getInt("sound.pitch"));
            } catch (Exception ee) {
                BetterJoinSpawn.getLog().severe("Failed to play sound (Config issue?) " + ee.getLocalizedMessage());
                ee.printStackTrace();
            }
        }

        if (title != null) {
            Messages.sendTitle(p, title, subtitle, config.getInt("title.times.fadeIn"), config.getInt("title.times.stay"), config.getInt("title.times.fadeOut"));
        }

        if (cmds != null) {
            // The third argument is true for a first-time player; the "player" list runs as the
            // player and the "console" list as the console, both with p for placeholders.
            Utils.executeCommands(p, cmds.getStringList("player"), !p.hasPlayedBefore(), p);
            Utils.executeCommands(Bukkit.getConsoleSender(), cmds.getStringList("console"), !p.hasPlayedBefore(), p);
        }

        // Vanished players get no firework.
        if (firework != null && !OnPlayerJoinEvent.playersWithVanish.contains(p.getUniqueId())) {
            try {
                Utils.spawnFirework(l, firework, config.getInt("firework.power"));
            } catch (Exception ee) {
                BetterJoinSpawn.getLog().severe("Failed to spawn firework (Config issue?) " + ee.getLocalizedMessage());
                ee.printStackTrace();
            }
            // Returning here skips the removal below, but that is only reached when the player is
            // not in the set, so there is nothing to remove.
            return;
        }
        // Ends vanish tracking for this player, so a later login or quit does not see a stale
        // flag.
        OnPlayerJoinEvent.playersWithVanish.remove(p.getUniqueId());

    }

}
