package com.github.dalvovia.betterjoinspawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void startWritesConfigAndDefaultJoinSpawn() {
        start();
        assertTrue(file("config.yml").isFile());
        YamlConfiguration spawns = YamlConfiguration.loadConfiguration(file("spawns.data"));
        assertEquals("world", spawns.getString("joinSpawn.world"));
        assertEquals(80, spawns.getInt("joinSpawn.y"));
        assertNull(spawns.getConfigurationSection("loginSpawn"));
        assertTrue(logged("Using internal placeholders"));
        assertTrue(logged("Config §aloaded"));
    }

    @Test
    void startWithLoginPluginAlsoWritesLoginSpawn() {
        start("AuthMe");
        assertEquals("world", YamlConfiguration.loadConfiguration(file("spawns.data")).getString("loginSpawn.world"));
        assertTrue(logged("AuthMeReloaded §afound"));
    }

    @Test
    void olderConfigIsBackedUpAndMigrated() throws Exception {
        file("config.yml").getParentFile().mkdirs();
        Files.writeString(file("config.yml").toPath(), "join:\n  message:\n    text: Hello %player_name%\n  sound:\n    volume: 2.5\nremoved: 1\n");
        start();
        assertEquals("Hello %player_name%", YamlConfiguration.loadConfiguration(file("config-backup.yml")).getString("join.message.text"));
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
        assertEquals(1, config.getInt("configVersion"));
        assertEquals("Hello %player_name%", config.getString("join.message.text"));
        // Doubles are not carried over, and keys only the old file had are dropped.
        assertEquals(1, config.get("join.sound.volume"));
        assertFalse(config.isSet("removed"));
        assertEquals("UI_TOAST_CHALLENGE_COMPLETE", config.getString("register.sound.sound"));
        assertEquals("Hello Steve", join("Steve").received.get(0));
    }

    @Test
    void newerConfigIsLeftUntouched() throws Exception {
        config("configVersion", 2, "join.message.text", "Newer");
        String before = Files.readString(file("config.yml").toPath());
        start();
        assertEquals(before, Files.readString(file("config.yml").toPath()));
        assertFalse(file("config-backup.yml").exists());
        assertTrue(logged("I can't update newer config?"));
    }

    @Test
    void multiverseFixSwitchesOffFirstSpawnOverride() throws Exception {
        config("multiverseCoreFix.enabled", true);
        start("Multiverse-Core");
        File mv = new File(dir, "plugins/Multiverse-Core/config.yml");
        assertFalse(YamlConfiguration.loadConfiguration(mv).getBoolean("firstspawnoverride", true));
        assertTrue(logged("Fix for Multiverse-core §aworks"));
    }

    @Test
    void multiverseFixWithoutMultiverseOnlyWarns() throws Exception {
        config("multiverseCoreFix.enabled", true);
        start();
        assertTrue(logged("plugin will still work properly"));
        assertTrue(logged("Config §aloaded"));
    }

    @Test
    void bStatsStartsWhenEnabled() throws Exception {
        config("bstats.enabled", true);
        start();
        assertTrue(new File(dir, "plugins/bStats/config.yml").isFile());
        assertTrue(logged("bstats is enabled"));
    }

    @Test
    void disableUnregistersEveryListener() {
        start();
        server.line("stop");
        assertEquals(java.util.List.of("§eSteve joined the game"), join("Steve").received);
    }
}
