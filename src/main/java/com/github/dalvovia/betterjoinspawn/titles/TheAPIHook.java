/*
 * Turns strings into TheAPI text components and sends a player title, subtitle and timing packets
 * through TheAPI's NMS provider and packet handler.
 */
package com.github.dalvovia.betterjoinspawn.titles;

import java.util.logging.Logger;

import me.devtec.shared.components.Component;
import me.devtec.shared.components.ComponentAPI;
import me.devtec.theapi.bukkit.BukkitLoader;
import me.devtec.theapi.bukkit.nms.NmsProvider;

import org.bukkit.entity.Player;

@SuppressWarnings({ "unused" })
public abstract class TheAPIHook {

	public static Logger log;

	// Example: "Hi %player%" comes back as the same String, while "Hi" comes back as the Component
	// parsed by makeComponent.
	public static Object checkAndMakeComponent(String title) {
		Object output;
		if (title.contains("%")) {
			output = title;
		} else {
			output = makeComponent(title);
		}

		return output;
	}

	public static Object makeComponent(String title) {
		return ComponentAPI.fromString(title);
	}

	public static boolean isCompoment(Object object) {
		if (object instanceof Component) {
			return true;
		}
		return false;
	}

	// Title and subtitle are cast to Component, so each must already be one, such as makeComponent
	// returns; a String here throws ClassCastException. All three packets carry the same fade and
	// stay values.
	public static void sendTitle(Player player, Object title, Object subtitle, int fadein, int stay, int fadeout) {
		Object timesPacket = BukkitLoader.getNmsProvider()
			.packetTitle(NmsProvider.TitleAction.TIMES, (Component) title, fadein, stay, fadeout);
		Object titlePacket = BukkitLoader.getNmsProvider()
			.packetTitle(NmsProvider.TitleAction.TITLE, (Component) title, fadein, stay, fadeout);
		Object subtitlePacket = BukkitLoader.getNmsProvider()
			.packetTitle(NmsProvider.TitleAction.SUBTITLE, (Component) subtitle, fadein, stay, fadeout);

		BukkitLoader.getPacketHandler().send(player, titlePacket);
		BukkitLoader.getPacketHandler().send(player, subtitlePacket);
		BukkitLoader.getPacketHandler().send(player, timesPacket);
	}

	public static void sendSound() {

	}
}
