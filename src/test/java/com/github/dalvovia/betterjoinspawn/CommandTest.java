package com.github.dalvovia.betterjoinspawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    String last(Player player) {
        return player.received.get(player.received.size() - 1);
    }

    @Test
    void setSpawnSavesLocationAndUsesItAtOnce() {
        start();
        Player steve = join("Steve");
        server.line("op Steve");
        server.line("move Steve world 12 70 0");
        server.line("cmd Steve setspawn joinspawn");
        assertEquals(12, YamlConfiguration.loadConfiguration(file("spawns.data")).getDouble("joinSpawn.x"));
        assertEquals("Join spawn saved X:12.0 Y:70.0 Z:0.0 Yaw:0.0 Pitch:0.0 World:world", last(steve));
        assertEquals(12, join("Alex").getLocation().getX());
    }

    @Test
    void setSpawnRefusals() throws Exception {
        start();
        server.line("setspawn joinspawn");
        assertTrue(logged("Only player can use command"));
        Player steve = join("Steve");
        server.line("cmd Steve setspawn joinspawn");
        assertEquals("§cYou are missing betterjoinspawn.setspawn permissions", last(steve));
        server.line("op Steve");
        server.line("cmd Steve setspawn");
        assertEquals("/betterjoinspawn §ejoinspawn / loginspawn §c<- missing", last(steve));
        server.line("cmd Steve setspawn here");
        assertEquals("/betterjoinspawn [joinspawn] §c<- and you entered: here", last(steve));
        server.line("cmd Steve setspawn loginspawn");
        assertTrue(steve.received.contains("§eLocation saved but plugin did not find supported auth plugin and so location will have no effect"));
    }

    @Test
    void setSpawnTabCompletion() {
        start("OpeNLogin");
        Player steve = join("Steve");
        server.line("tab Steve setspawn ");
        assertEquals("[tab] []", last(steve));
        server.line("op Steve");
        server.line("tab Steve setspawn ");
        assertEquals("[tab] [joinspawn, loginspawn]", last(steve));
    }

    @Test
    void spawnTeleportsToJoinSpawnOrLoginSpawn() throws Exception {
        spawn("loginSpawn", "world", 7);
        start();
        Player steve = join("Steve");
        server.line("move Steve world 30 70 0");
        server.line("cmd Steve spawn");
        assertEquals(teleport(0, 80), last(steve));
        server.line("spawn");
        assertTrue(logged("Only player can use command"));

        start("AuthMe");
        steve = join("Steve");
        server.line("cmd Steve spawn");
        assertEquals(teleport(7, 70), last(steve));
    }

    @Test
    void commandsSwitchedOffByReload() throws Exception {
        start();
        Player steve = join("Steve");
        server.line("op Steve");
        config("commands.spawn.enabled", false, "commands.setSpawn.enabled", false);
        server.line("betterjoinspawn reload");
        server.line("cmd Steve spawn");
        assertEquals("§cCommand is disabled in config of plugin", last(steve));
        steve.received.clear();
        server.line("cmd Steve setspawn joinspawn");
        assertEquals(List.of("§cCommand is disabled in config of plugin"), steve.received);
    }

    @Test
    void reloadRereadsConfigAndRegistersNoListenerTwice() throws Exception {
        start();
        config("join.message.text", "Reloaded %player_name%");
        server.line("betterjoinspawn reload");
        assertTrue(logged("§aConfig reloaded"));
        server.line("betterjoinspawn reload");
        Player steve = join("Steve");
        assertEquals(List.of("Reloaded Steve", teleport(0, 80), "[sound] ENTITY_PLAYER_LEVELUP 1.0 1.0"), steve.received);
        assertEquals(1, server.output.stream().filter(line -> line.startsWith("Firework")).count());
    }

    @Test
    void reloadRefusalsAndCompletion() {
        start();
        Player steve = join("Steve");
        server.line("cmd Steve betterjoinspawn reload");
        assertEquals("§cYou are missing betterjoinspawn.reload permissions", last(steve));
        server.line("op Steve");
        server.line("cmd Steve betterjoinspawn");
        assertEquals("§c/betterjoinspawn reload", last(steve));
        server.line("tab Steve betterjoinspawn ");
        assertEquals("[tab] [reload]", last(steve));
    }
}
