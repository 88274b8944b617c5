/*
 * Runs welcome actions when AuthMe reports a new registration: a broadcast message, a sound,
 * player and console commands, and a firework at the player's location. Each step is skipped when
 * its constructor flag is false or its value is null. Unlike the login listener, it does no vanish
 * check, teleport or title.
 */
package com.github.dalvovia.betterjoinspawn.events.authme;

import com.github.dalvovia.betterjoinspawn.BetterJoinSpawn;
import com.github.dalvovia.betterjoinspawn.utils.Messages;
import com.github.dalvovia.betterjoinspawn.utils.Utils;

import fr.xephi.authme.events.RegisterEvent;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class OnRegisterEvent implements Listener {

	private final ConfigurationSection config;
	private final FireworkEffect firework;
	private final boolean message;
	private final Sound sound;
	private final ConfigurationSection cmds;
	/**
	 * A null sound, firework or command section turns that step off.
	 */
	public OnRegisterEvent(final ConfigurationSection config_,
	                       boolean message_,
	                       Sound sound_,
	                       FireworkEffect firework_,
	                       ConfigurationSection cmds_) {
		this.config = config_;
		this.message = message_;
		this.sound = sound_;
		this.firework = firework_;
		this.cmds = cmds_;
	}

	@EventHandler
	public void onRegister(RegisterEvent e) {
		if (this.message) {
			Bukkit.getOnlinePlayers().forEach(pp -> {
				// Parsed per recipient with the registering player filling the placeholders.
				pp.sendMessage(Messages.parseAll(config.getString("message.text"), e.getPlayer()));
			});
		}
		Player p = e.getPlayer();
		Location l = p.getLocation();
		if (this.sound != null) {
			try {
				// Int reads turn a missing key into 0 and truncate fractional values.
				Utils.playSound(p,
						this.sound,
						config.getInt("sound.volume"),
						config.getInt("sound.pitch"));
			} catch (Exception ee) {
				BetterJoinSpawn.getLog().severe("Failed to play sound (Config issue?) " + ee.getLocalizedMessage());
				ee.printStackTrace();
			}
		}
		if (cmds != null) {
			// The flag is true only for a player who has never played before.
			Utils.executeCommands(p, cmds.getStringList("player"), !p.hasPlayedBefore(), p);
			Utils.executeCommands(Bukkit.getConsoleSender(), cmds.getStringList("console"), !p.hasPlayedBefore(), p);
		}
		if (this.firework == null) {
			return;
		}
		// A spawn failure is logged with its stack trace instead of escaping the event handler.
		try {
			Utils.spawnFirework(l,
					this.firework,
					config.getInt("firework.power"));
		} catch (Exception ee) {
			BetterJoinSpawn.getLog().severe("Failed to spawn firework (Config issue?) " + ee.getLocalizedMessage());
			ee.printStackTrace();
		}
	}
}
