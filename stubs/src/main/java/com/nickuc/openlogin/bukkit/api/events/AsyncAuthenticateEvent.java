// Stand-in for OpeNLogin's AsyncAuthenticateEvent (not the real plug-in): fired by the stand-in server's console,
// on the server's thread.
package com.nickuc.openlogin.bukkit.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class AsyncAuthenticateEvent extends PlayerEvent {
    public AsyncAuthenticateEvent(Player player) {
        super(player);
    }
}
