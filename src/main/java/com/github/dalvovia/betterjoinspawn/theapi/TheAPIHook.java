/*
 * Wraps TheAPI for building chat components and sending titles as raw packets. Messages calls into
 * it only once load has found TheAPI installed, and it converts plain strings into components
 * before calling sendTitle.
 */
package com.github.dalvovia.betterjoinspawn.theapi;

import java.util.logging.Logger;

import me.devtec.shared.components.Component;
import me.devtec.shared.components.ComponentAPI;
import me.devtec.theapi.bukkit.BukkitLoader;
import me.devtec.theapi.bukkit.nms.NmsProvider;

import org.bukkit.entity.Player;

@SuppressWarnings("unused")
public abstract class TheAPIHook {
    // TheAPI log
    public static Logger log;

    /**
     * A message containing '%' is returned unchanged as a String so placeholders can be filled in
     * per player later; for example "Hi %player_name%" stays a String while "Hi" becomes a
     * Component.
     */
    public static Object checkAndMakeComponent(String message) {
        Object output;
        // If message contains placeholder make Component after replacing placeholder
        if (message.contains("%")) {
            output = message;
        } else {
            output = makeComponent(message);
        }
        return output;
    }

    // Hook to make component
    public static Object makeComponent(String message) {
        return ComponentAPI.fromString(message);
    }

    // Check whether this object is an instance of component
    public static boolean isCompoment(Object object) {
        return object instanceof Component;
    }

    // Send title to player
    public static void sendTitle(Player player, Object title, Object subtitle, int fadeIn, int stay, int fadeOut) {
        // Both title and subtitle must already be Components or the casts throw
        // ClassCastException. The times packet is built first but sent last.
        Object timesPacket = BukkitLoader.getNmsProvider().packetTitle(NmsProvider.TitleAction.TIMES, (Component) title, fadeIn, stay, fadeOut);
        Object titlePacket = BukkitLoader.getNmsProvider().packetTitle(NmsProvider.TitleAction.TITLE, (Component) title, fadeIn, stay, fadeOut);
        Object subtitlePacket = BukkitLoader.getNmsProvider().packetTitle(NmsProvider.TitleAction.SUBTITLE, (Component) subtitle, fadeIn, stay, fadeOut);

        BukkitLoader.getPacketHandler().send(player, titlePacket);
        BukkitLoader.getPacketHandler().send(player, subtitlePacket);
        BukkitLoader.getPacketHandler().send(player, timesPacket);
    }

}
