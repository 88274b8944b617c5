// Stand-in for LoginSecurity's AuthActionEvent (not the real plug-in): fired by the stand-in
// server's console.
package com.lenis0012.bukkit.loginsecurity.events;

import com.lenis0012.bukkit.loginsecurity.session.AuthAction;
import com.lenis0012.bukkit.loginsecurity.session.AuthActionType;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class AuthActionEvent extends PlayerEvent {
    private final AuthAction action;

    public AuthActionEvent(Player player, AuthActionType type) {
        super(player);
        this.action = new AuthAction(type);
    }

    public AuthAction getAction() {
        return action;
    }
}
