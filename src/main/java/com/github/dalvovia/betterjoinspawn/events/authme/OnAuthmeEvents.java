/*
 * Forwards AuthMe's login and register events to the plugin's own LoginEvent and RegisterEvent
 * handlers, which are supplied later through the two setters. Each listener passes the event's
 * player straight to the matching handler on the thread that fired the event, and does nothing
 * until that handler has been set.
 */
package com.github.dalvovia.betterjoinspawn.events.authme;

import com.github.dalvovia.betterjoinspawn.events.AuthEventListener;
import com.github.dalvovia.betterjoinspawn.events.LoginEvent;
import com.github.dalvovia.betterjoinspawn.events.RegisterEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class OnAuthmeEvents implements Listener, AuthEventListener {

    private LoginEvent loginEvent;
    private RegisterEvent registerEvent;

    // Listening for auth me login event
    @EventHandler
    public void onLogin(fr.xephi.authme.events.LoginEvent e) {
        // Unlike the LoginSecurity and OpenLogin bridges, nothing is scheduled here, so the
        // handler runs inside the AuthMe event call itself.
        if (this.loginEvent != null) this.loginEvent.onLogin(e.getPlayer());
    }

    // Listening for auth me register event
    @EventHandler
    public void onRegister(fr.xephi.authme.events.RegisterEvent e) {
        if (this.registerEvent != null) this.registerEvent.onRegister(e.getPlayer());
    }

    public void setLoginEvent(LoginEvent newLoginEvent) {
        this.loginEvent = newLoginEvent;
    }

    public void setRegisterEvent(RegisterEvent newRegisterEvent) {
        this.registerEvent = newRegisterEvent;
    }

}
