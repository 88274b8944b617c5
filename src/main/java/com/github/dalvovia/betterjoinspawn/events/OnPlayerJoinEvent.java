/*
 * Applies configured join effects on PlayerJoinEvent in two passes. At LOWEST, onJoin rewrites or
 * clears the join message and sends the title. At MONITOR, after other listeners could change the
 * message, onJoinVanishCheck treats a missing join message as a sign of vanish, records it in
 * playersWithVanish, plays the sound, runs commands and, unless vanished, launches a firework.
 * OnLoginEvent later reads the set and removes the player.
 */
package com.github.dalvovia.betterjoinspawn.events;

import com.github.dalvovia.betterjoinspawn.BetterJoinSpawn;
import com.github.dalvovia.betterjoinspawn.theapi.TheAPIHook;
import com.github.dalvovia.betterjoinspawn.utils.Messages;
import com.github.dalvovia.betterjoinspawn.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.jetbrains.annotations.Nullable;

public class OnPlayerJoinEvent implements Listener {

    private final ConfigurationSection config;
    private final ConfigurationSection cmds;
    private Object title;
    private Object subtitle;
    private final boolean vanishCheck;
    @Nullable
    private final FireworkEffect firework;
    @Nullable
    private final Sound sound;
    private final boolean message;
    /**
     * Shared with OnLoginEvent, which removes entries after a login; each join first drops the
     * player's entry from an earlier visit.
     */
    public static final Collection<UUID> playersWithVanish = new ArrayList<>();

    public OnPlayerJoinEvent(ConfigurationSection join, boolean showMessage, boolean hasTitle, @Nullable Sound soundEffect, @Nullable FireworkEffect fireworkEffect, boolean vanishSupport, ConfigurationSection cmdsConfig) {
        config = join;
        vanishCheck = vanishSupport;
        firework = fireworkEffect;
        message = showMessage;
        sound = soundEffect;
        cmds = cmdsConfig;
        if (hasTitle) {
            title = TheAPIHook.checkAndMakeComponent(Messages.parseColors(config.getString("title.text")));
            subtitle = TheAPIHook.checkAndMakeComponent(Messages.parseColors(config.getString("title.subtext")));
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(final PlayerJoinEvent e) {
        // Only a non-empty existing join message is rewritten, so one already hidden by another
        // plugin stays hidden; an empty configured text removes the message.
        if (e.getJoinMessage() != null && !e.getJoinMessage().isEmpty() && message) {
            if (config.getString("message.text").isEmpty()) {
                e.setJoinMessage(null);
            } else {
                e.setJoinMessage(Messages.parseAll(config.getString("message.text"), e.getPlayer()));
            }
        }
        if (title != null)
            Messages.sendTitle(e.getPlayer(), title, subtitle, config.getInt("title.times.fadeIn"), config.getInt("title.times.stay"), config.getInt("title.times.fadeOut"));
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoinVanishCheck(final PlayerJoinEvent e) {
        boolean vanishDetected = false;
        playersWithVanish.remove(e.getPlayer().getUniqueId());
        // Example: message.text is "&e%player% joined" and the join message reaches MONITOR null,
        // so the player counts as hidden. With an empty message.text this never fires, because
        // onJoin then clears the message itself.
        if (vanishCheck && !config.getString("message.text").isEmpty() && (e.getJoinMessage() == null || e.getJoinMessage().isEmpty())) {
            vanishDetected = true;
            BetterJoinSpawn.getLog().info("Player " + e.getPlayer().getName() + " has joined and is hidden (Vanish)");
            playersWithVanish.add(e.getPlayer().getUniqueId());
        }

        Player p = e.getPlayer();

        // Read before the commands run, so the firework appears where the player joined even if a
        // command moves them.
        Location l = p.getLocation();

        if (sound != null) {
            try {
                // The join variants pass the first-join flag as an extra argument to playSound and
                // spawnFirework, unlike login and register.
                Utils.playSound(p, sound, config.getInt("sound.volume"), config.getInt("sound.pitch"), !p.hasPlayedBefore());
            } catch (Exception ee) {
                BetterJoinSpawn.getLog().severe("Failed to play sound (Config issue?) " + ee.getLocalizedMessage());
                ee.printStackTrace();
            }
        }

        if (cmds != null) {
            Utils.executeCommands(p, cmds.getStringList("player"), !p.hasPlayedBefore(), p);
            Utils.executeCommands(Bukkit.getConsoleSender(), cmds.getStringList("console"), !p.hasPlayedBefore(), p);
        }

        // vanishDetected is only set when vanishCheck holds; a detected vanish skips just the
        // firework, since sound and commands already ran.
        if (vanishCheck && vanishDetected) return;
        if (firework == null) return;

        try {
            Utils.spawnFirework(l, firework, config.getInt("firework.power"), !e.getPlayer().hasPlayedBefore());
        } catch (Exception ee) {
            BetterJoinSpawn.getLog().severe("Failed to spawn firework (Config issue?) " + ee.getLocalizedMessage());
            ee.printStackTrace();
        }
    }

}
