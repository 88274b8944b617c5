// Stand-in for Bukkit's YamlConfiguration (not the real Bukkit API): loading that never fails the
// caller, and the defaults, header and copyDefaults that bStats uses.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

import org.bukkit.configuration.ConfigurationSection;

public class YamlConfiguration extends FileConfiguration {
    private final ConfigurationSection defaults = new ConfigurationSection();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) {
                config.load(file);
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        config.load(reader);
        return config;
    }

    /**
     * Only save reads these defaults in this stub, while Bukkit's getters also fall back to an
     * added default when a path is unset.
     */
    public void addDefault(String path, Object value) {
        defaults.set(path, value);
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    @Override
    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            defaults.getKeys(true).stream().filter(k -> defaults.getConfigurationSection(k) == null && !isSet(k)).forEach(k -> set(k, defaults.get(k)));
        }
        super.save(file);
    }

    @Override
    protected String header() {
        return options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
    }
}
