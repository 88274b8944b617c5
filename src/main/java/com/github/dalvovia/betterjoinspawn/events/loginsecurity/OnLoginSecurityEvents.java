/*
 * Forwards LoginSecurity authentication actions to the plugin's LoginEvent and RegisterEvent
 * handlers, which are supplied through the setters. A single listener receives every
 * AuthActionEvent and picks the handler by the action type. Each matching handler is not called
 * directly but queued with the Bukkit scheduler under the stored plugin.
 */
package com.github.dalvovia.betterjoinspawn.events.loginsecurity;

import com.github.dalvovia.betterjoinspawn.events.AuthEventListener;
import com.github.dalvovia.betterjoinspawn.events.LoginEvent;
import com.github.dalvovia.betterjoinspawn.events.RegisterEvent;
import com.lenis0012.bukkit.loginsecurity.events.AuthActionEvent;
import com.lenis0012.bukkit.loginsecurity.session.AuthActionType;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class OnLoginSecurityEvents implements Listener, AuthEventListener {

    /**
     * Owner of the scheduled tasks; Bukkit requires a plugin to schedule against.
     */
    private final Plugin pl;

    private LoginEvent loginEvent;
    private RegisterEvent registerEvent;

    public OnLoginSecurityEvents(Plugin plugin) {
        pl = plugin;
    }

    // Listening for login security events
    @EventHandler
    public void onLogin(AuthActionEvent e) {
        // Action types other than LOGIN and REGISTER fall through both branches and are ignored.
        AuthActionType type = e.getAction().getType();

        if (type == AuthActionType.LOGIN) {
            // runTask defers the call to the main server thread on a later tick, so the handler
            // may safely use the Bukkit API whatever thread fired the event.
            if (this.loginEvent != null) Bukkit.getScheduler().runTask(pl, () -> this.loginEvent.onLogin(e.getPlayer()));
        } else if (type == AuthActionType.REGISTER) {
            if (this.registerEvent != null) Bukkit.getScheduler().runTask(pl, () -> this.registerEvent.onRegister(e.getPlayer()));
        }
    }

    public void setLoginEvent(LoginEvent newLoginEvent) {
        this.loginEvent = newLoginEvent;
    }

    public void setRegisterEvent(RegisterEvent newRegisterEvent) {
        this.registerEvent = newRegisterEvent;
    }

}
