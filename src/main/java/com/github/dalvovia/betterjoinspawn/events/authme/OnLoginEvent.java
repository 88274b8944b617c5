/*
 * Runs configured welcome actions when AuthMe reports a login: it broadcasts a message, teleports
 * the player, plays a sound, shows a title, runs player and console commands, and spawns a
 * firework. The constructor fixes which steps are enabled, and onJoin runs them in that order. It
 * shares OnPlayerJoinEvent.playersWithVanish with the join listener: the set decides whether the
 * message and firework are suppressed, and this listener removes the player's entry at the end.
 */
package com.github.dalvovia.betterjoinspawn.events.authme;

import com.github.dalvovia.betterjoinspawn.BetterJoinSpawn;
import com.github.dalvovia.betterjoinspawn.events.OnPlayerJoinEvent;
import com.github.dalvovia.betterjoinspawn.titles.TheAPIHook;
import com.github.dalvovia.betterjoinspawn.utils.Messages;
import com.github.dalvovia.betterjoinspawn.utils.Utils;

import fr.xephi.authme.events.LoginEvent;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.Nullable;

public class OnLoginEvent implements Listener {

	private final ConfigurationSection cmds;
	@Nullable
	private Object title, subtitle;
	/**
	 * Static, so every instance reads the section passed to the most recently constructed one.
	 */
	private static ConfigurationSection config;
	private final boolean vanishCheck;
	private final FireworkEffect firework;
	private final boolean message;
	private final Sound sound;
	private final ConfigurationSection teleport;

	public OnLoginEvent(final ConfigurationSection login,
	                    boolean messageEnabled,
	                    boolean titleEnabled,
	                    ConfigurationSection teleportConfig,
	                    @Nullable Sound soundEffect,
	                    @Nullable FireworkEffect fireworkEffect,
	                    boolean vanishSupport,
	                    ConfigurationSection commandsConfig) {
		OnLoginEvent.config = login;
		this.vanishCheck = vanishSupport;
		this.firework = fireworkEffect;
		this.message = messageEnabled;
		this.sound = soundEffect;
		this.teleport = teleportConfig;
		this.cmds = commandsConfig;
		if (titleEnabled) {
			// Titles are parsed and built once here, so later edits to the section's text are not
			// picked up; when titles are disabled both stay null and the title step is skipped.
			this.title = TheAPIHook.checkAndMakeComponent(Messages.parseColors(config.getString("title.text")));
			this.subtitle = TheAPIHook.checkAndMakeComponent(Messages.parseColors(config.getString("title.subtext")));
		}
	}

	@EventHandler
	public void onJoin(LoginEvent e) {
		Player p = e.getPlayer();
		if (this.message) {
			// Hidden players get only a log line instead of a broadcast, and only when vanish
			// support is on.
			if (this.vanishCheck
					&&
					OnPlayerJoinEvent.playersWithVanish.contains(p.getUniqueId())) {
				BetterJoinSpawn.getLog().info("Player " + p.getName() + " player has logged in and is hidden (Vanish)");
			} else {
				// The text is parsed again for each recipient, with the logging-in player as the
				// placeholder subject.
				Bukkit.getOnlinePlayers().forEach(pp -> pp.sendMessage(Messages.parseAll(config.getString("message.text"), p)));
			}
		}
		if (this.teleport != null) {
			final String world = teleport.getString("world");
			final World bukkitWorld = Bukkit.getWorld(world);
			if (bukkitWorld == null) {
				BetterJoinSpawn.getLog().severe("World " + world + " does not exist");
			} else {
				// A missing key gives 0.
				e.getPlayer().teleport(new Location(bukkitWorld,
						teleport.getDouble("x"),
						teleport.getDouble("y"),
						teleport.getDouble("z"),
						(float) teleport.getDouble("yaw"),
						(float) teleport.getDouble("pitch")));
			}
		}
		// Read after the teleport step, so the firework appears at the destination rather than
		// where the player logged in.
		Location l = p.getLocation();
		if (this.sound != null) {
			try {
				// Volume and pitch are read as ints, so a fractional value such as 0.5 becomes 0,
				// and a missing key also gives 0.
				Utils.playSound(p,
						this.sound,
						config.getInt("sound.volume"),
						config.getInt("sound.pitch"));
			} catch (Exception ee) {
				BetterJoinSpawn.getLog().severe("Failed to play sound (Config issue?) " + ee.getLocalizedMessage());
				ee.printStackTrace();
			}
		}
		if (this.title != null) {
			Messages.sendTitle(p,
					this.title,
					this.subtitle,
					config.getInt("title.times.fadeIn"),
					config.getInt("title.times.stay"),
					config.getInt("title.times.fadeOut"));
		}
		if (cmds != null) {
			// The third argument is true only for a player joining for the first time.
			Utils.executeCommands(p, cmds.getStringList("player"), !p.hasPlayedBefore(), p);
			Utils.executeCommands(Bukkit.getConsoleSender(), cmds.getStringList("console"), !p.hasPlayedBefore(), p);
		}
		// Because this returns early, the vanish entry below is removed only when a firework
		// effect is configured.
		if (this.firework == null) {
			return;
		}
		// A vanished player's entry is still here, so they get no firework; it is removed after.
		if (!OnPlayerJoinEvent.playersWithVanish.contains(p.getUniqueId())) {
			try {
				// A bad power value or spawn error is logged and the entry is still removed below.
				Utils.spawnFirework(l, this.firework, config.getInt("firework.power"));
			} catch (Exception ee) {
				BetterJoinSpawn.getLog().severe("Failed to spawn firework (Config issue?) " + ee.getLocalizedMessage());
				ee.printStackTrace();
			}
		}
		OnPlayerJoinEvent.playersWithVanish.remove(p.getUniqueId());
	}
}
