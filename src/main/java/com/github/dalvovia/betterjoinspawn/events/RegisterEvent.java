/*
 * Callback run for a player when an auth plugin reports a new registration.
 */
package com.github.dalvovia.betterjoinspawn.events;

import org.bukkit.entity.Player;

public interface RegisterEvent {
    void onRegister(Player p);
}
