/*
 * Callback run for a player when an auth plugin reports a login.
 */
package com.github.dalvovia.betterjoinspawn.events;

import org.bukkit.entity.Player;

public interface LoginEvent {
    void onLogin(Player p);
}
