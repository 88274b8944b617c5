/*
 * Forwards OpenLogin's authenticate and register events to the plugin's LoginEvent and
 * RegisterEvent handlers set through the setters. Each event is handed to the Bukkit scheduler
 * under the stored plugin, so the handler runs later on the main server thread instead of inside
 * the event call. While a handler is unset, its event is dropped.
 */
package com.github.dalvovia.betterjoinspawn.events.openlogin;

import com.github.dalvovia.betterjoinspawn.events.AuthEventListener;
import com.github.dalvovia.betterjoinspawn.events.LoginEvent;
import com.github.dalvovia.betterjoinspawn.events.RegisterEvent;
import com.nickuc.openlogin.bukkit.api.events.AsyncAuthenticateEvent;
import com.nickuc.openlogin.bukkit.api.events.AsyncRegisterEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class OnOpenLoginEvents implements Listener, AuthEventListener {

    private final Plugin pl;

    private LoginEvent loginEvent;
    private RegisterEvent registerEvent;

    public OnOpenLoginEvents(Plugin plugin) {
        pl = plugin;
    }

    // Listening for openlogin events
    @EventHandler
    public void onLogin(AsyncAuthenticateEvent e) {
        // The null check happens now, but the lambda reads the field again when the task runs, so
        // a setter called in between decides which handler is used.
        if (this.loginEvent != null) Bukkit.getScheduler().runTask(pl, () -> this.loginEvent.onLogin(e.getPlayer()));
    }

    @EventHandler
    public void onRegister(AsyncRegisterEvent e) {
        // A null register handler means the event is ignored.
        if (this.registerEvent != null) Bukkit.getScheduler().runTask(pl, () -> this.registerEvent.onRegister(e.getPlayer()));
    }

    public void setLoginEvent(LoginEvent newLoginEvent) {
        this.loginEvent = newLoginEvent;
    }

    public void setRegisterEvent(RegisterEvent newRegisterEvent) {
        this.registerEvent = newRegisterEvent;
    }
}
