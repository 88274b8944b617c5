// Stand-in for Bukkit's PluginDescriptionFile (not the real Bukkit API): name, version, main class
// and the commands (with their usage) of a plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, String> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(InputStream stream) {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(stream, StandardCharsets.UTF_8));
        // A missing name, version or main is left null, while Bukkit throws
        // InvalidDescriptionException.
        name = yml.getString("name");
        version = yml.getString("version");
        main = yml.getString("main");
        ConfigurationSection section = yml.getConfigurationSection("commands");
        if (section != null) {
            section.getKeys(false).forEach(command -> commands.put(command, section.getString(command + ".usage")));
        }
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        name = pluginName;
        version = pluginVersion;
        main = mainClass;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    /** Command name to its usage line, or null where plugin.yml gives none. */
    public Map<String, String> getCommands() {
        return commands;
    }
}
