package com.github.dalvovia.betterjoinspawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lenis0012.bukkit.loginsecurity.events.AuthActionEvent;
import com.lenis0012.bukkit.loginsecurity.session.AuthActionType;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class LoginTest extends ServerTest {

    void lastLocationTeleport() throws Exception {
        config("login.player.spawnOnLogin.lastLocationTeleport", true);
    }

    /** Steve logged in and stood at x 25 when he last left, and joins again at the join spawn. */
    Player steveBack(String... standIns) {
        start(standIns);
        join("Steve");
        server.line("login Steve");
        server.line("move Steve world 25 70 0");
        server.line("quit Steve");
        Player steve = join("Steve");
        steve.received.clear();
        return steve;
    }

    @Test
    void loginEffectsThroughEachLoginPlugin() throws Exception {
        config("login.firework.enabled", true, "login.commands.console", List.of("eco give %player_name% 10"));
        spawn("loginSpawn", "world", 5);
        for (String loginPlugin : List.of("AuthMe", "LoginSecurity", "OpeNLogin")) {
            start("TheAPI", loginPlugin);
            Player alex = join("Alex");
            Player steve = join("Steve");
            steve.received.clear();
            server.line("login Steve");
            assertTrue(alex.received.contains("§aSteve §7logged in"), loginPlugin);
            assertEquals(List.of("§aSteve §7logged in", teleport(5, 70), "[sound] ENTITY_EXPERIENCE_ORB_PICKUP 1.0 1.0",
                    "[title] §aLogged in", "[subtitle] §7Have fun, Steve", "[times] 10 70 20"), steve.received, loginPlugin);
            assertTrue(logged("CONSOLE dispatched command: /eco give Steve 10"), loginPlugin);
            assertTrue(logged("Firework at Location{world=world,x=5.0,y=70.0"), loginPlugin);
        }
    }

    @Test
    void lastLocationTeleportReturnsThePlayerOnce() throws Exception {
        lastLocationTeleport();
        Player steve = steveBack("AuthMe");
        server.line("login Steve");
        assertEquals(List.of("§aSteve §7logged in", "[sound] ENTITY_EXPERIENCE_ORB_PICKUP 1.0 1.0", teleport(25, 70),
                "§7You are back where you were"), steve.received);
        server.line("login Steve");
        assertEquals(teleport(0, 80), steve.received.get(5));
    }

    @Test
    void hiddenPlayerLoginBroadcastsNothing() throws Exception {
        config("vanishSupport.enabled", true, "login.firework.enabled", true);
        start("AuthMe");
        hideJoins();
        Player alex = join("Alex");
        join("Steve");
        server.line("login Steve");
        assertFalse(alex.received.stream().anyMatch(line -> line.contains("logged in")));
        assertTrue(logged("Player Steve player has logged in and is hidden (Vanish)"));
        assertFalse(logged("Firework at"));
    }

    @Test
    void loginSecurityIgnoresOtherActions() {
        start("LoginSecurity");
        Player steve = join("Steve");
        steve.received.clear();
        Bukkit.getPluginManager().callEvent(new AuthActionEvent(steve, AuthActionType.LOGOUT));
        server.tick(20);
        assertEquals(List.of(), steve.received);
    }

    @Test
    void quitBeforeLoginPutsPlayerBackAtLastLocation() throws Exception {
        lastLocationTeleport();
        steveBack("OpeNLogin");
        server.line("quit Steve");
        assertEquals(25, server.getPlayer("Steve").getLocation().getX());
    }

    @Test
    void deadPlayerQuittingBeforeLoginStays() throws Exception {
        lastLocationTeleport();
        steveBack("OpeNLogin");
        server.line("kill Steve");
        server.line("quit Steve");
        assertEquals(0, server.getPlayer("Steve").getLocation().getX());
    }

    @Test
    void registerEffects() throws Exception {
        config("register.commands.player", List.of("kit starter"));
        start("AuthMe");
        Player alex = join("Alex");
        Player steve = join("Steve");
        server.line("register Steve");
        assertTrue(alex.received.contains("§6Welcome Steve, our new player!"));
        assertTrue(steve.received.contains("[sound] UI_TOAST_CHALLENGE_COMPLETE 1.0 1.0"));
        assertTrue(logged("Steve dispatched command: /kit starter"));
        assertTrue(logged("[STAR [AQUA(#00FFFF), WHITE(#FFFFFF)] flicker trail]"));
    }
}
