package com.github.dalvovia.betterjoinspawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class JoinTest extends ServerTest {

    @Test
    void joinPutsPlayerAtJoinSpawnAndAgainTwoTicksLater() throws Exception {
        spawn("joinSpawn", "world", 10);
        start();
        Player steve = server.join("Steve");
        assertEquals(10, steve.getLocation().getX());
        server.tick(1);
        assertFalse(steve.received.contains(teleport(10, 70)));
        server.tick(1);
        assertTrue(steve.received.contains(teleport(10, 70)));
    }

    @Test
    void unknownJoinSpawnWorldIsLogged() throws Exception {
        spawn("joinSpawn", "nether", 10);
        start();
        assertEquals(64, join("Steve").getLocation().getY());
        assertTrue(logged("World nether does not exist"));
    }

    @Test
    void joinEffects() throws Exception {
        config("join.message.text", "&#ff8800Hi &l%player_name% & co", "join.commands.player", List.of("me waves"),
                "join.commands.console", List.of("give %player_name% cake"));
        start("TheAPI");
        Player alex = join("Alex");
        Player steve = join("Steve");
        assertTrue(alex.received.contains("§x§f§f§8§8§0§0Hi §lSteve & co"));
        assertTrue(steve.received.containsAll(List.of("[title] §6Welcome", "[subtitle] §eSteve", "[times] 10 70 20",
                "[sound] ENTITY_PLAYER_LEVELUP 1.0 1.0")));
        assertTrue(logged("Steve dispatched command: /me waves"));
        assertTrue(logged("CONSOLE dispatched command: /give Steve cake"));
        assertTrue(logged("Firework at Location{world=world,x=0.0,y=80.0,z=0.0,pitch=0.0,yaw=0.0}: power 1 [BALL_LARGE [RED(#FF0000), YELLOW(#FFFF00)] trail]"));
    }

    @Test
    void firstJoinEffectsComeAFewTicksLateLaterJoinsAtOnce() {
        start();
        Player steve = server.join("Steve");
        assertFalse(steve.received.contains("[sound] ENTITY_PLAYER_LEVELUP 1.0 1.0"));
        server.tick(2);
        assertTrue(steve.received.contains("[sound] ENTITY_PLAYER_LEVELUP 1.0 1.0"));
        assertFalse(logged("Firework"));
        server.tick(1);
        assertTrue(logged("Firework"));
        server.line("quit Steve");
        steve.received.clear();
        server.join("Steve");
        assertTrue(steve.received.contains("[sound] ENTITY_PLAYER_LEVELUP 1.0 1.0"));
    }

    @Test
    void emptyJoinTextRemovesTheMessage() throws Exception {
        config("join.message.text", "");
        start();
        assertFalse(join("Steve").received.stream().anyMatch(line -> line.contains("joined")));
    }

    @Test
    void joinEmptiedByAnotherPluginIsHidden() throws Exception {
        config("vanishSupport.enabled", true);
        start();
        hideJoins();
        join("Steve");
        assertTrue(logged("Player Steve has joined and is hidden (Vanish)"));
        assertFalse(logged("Firework"));
    }

    @Test
    void unknownSoundOrFireworkTypeSwitchesOffOnlyThatFeature() throws Exception {
        config("join.sound.sound", "NO_SUCH_SOUND", "join.firework.type", "NO_SUCH_TYPE");
        start();
        Player steve = join("Steve");
        assertTrue(logged("Join sound §c unavailable (sound NO_SUCH_SOUND wrong?)"));
        assertTrue(logged("Join firework §c unavailable"));
        assertEquals(List.of("§eSteve §7joined the server", teleport(0, 80)), steve.received);
        assertFalse(logged("Firework at"));
    }

    @Test
    void quitMessageReplacedOrRemoved() throws Exception {
        start();
        Player alex = join("Alex");
        join("Steve");
        server.line("quit Steve");
        assertTrue(alex.received.contains("§eSteve §7left the server"));
        server.line("quit Alex");

        config("quit.message.text", "", "vanishSupport.enabled", true);
        start();
        alex = join("Alex");
        join("Steve");
        server.line("quit Steve");
        assertFalse(alex.received.stream().anyMatch(line -> line.contains("left")));
        assertTrue(logged("Player Steve quits and was hidden (Vanish)"));
    }

    @Test
    void respawnAtJoinSpawn() {
        start();
        Player steve = join("Steve");
        server.line("kill Steve");
        steve.received.clear();
        server.line("respawn Steve");
        assertEquals(List.of(teleport(0, 80)), steve.received);
    }

    @Test
    void respawnAtLoginSpawnWithLoginPlugin() throws Exception {
        spawn("loginSpawn", "world", 5);
        start("LoginSecurity");
        Player steve = join("Steve");
        server.line("kill Steve");
        server.line("respawn Steve");
        assertEquals(5, steve.getLocation().getX());
    }

    @Test
    void placeholdersThroughPlaceholderApiOrInternal() throws Exception {
        config("join.message.text", "%player_displayname% in %player_world%");
        start("PlaceholderAPI");
        assertTrue(join("Steve").received.contains("Steve in world"));
        server.line("quit Steve");

        start();
        assertTrue(join("Steve").received.contains("Steve in %player_world%"));
    }
}
