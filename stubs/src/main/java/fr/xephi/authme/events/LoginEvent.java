// Stand-in for AuthMe's LoginEvent (not the real plug-in): fired by the stand-in server's console.
package fr.xephi.authme.events;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class LoginEvent extends PlayerEvent {
    public LoginEvent(Player player) {
        super(player);
    }
}
