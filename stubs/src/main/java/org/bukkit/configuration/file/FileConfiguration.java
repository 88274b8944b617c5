// Stand-in for Bukkit's FileConfiguration (not the real Bukkit API): a configuration tree read
// from and written to a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration extends ConfigurationSection {

    public void load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    /** An empty document gives an empty configuration. */
    public void load(Reader reader) {
        map.clear();
        // Malformed YAML throws SnakeYAML's runtime exception and a non-map root gives an empty
        // configuration, while Bukkit throws InvalidConfigurationException for both.
        if (new Yaml().load(reader) instanceof java.util.Map<?, ?> values) {
            values.forEach((k, v) -> map.put(String.valueOf(k), wrap(v)));
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        File parent = file.getAbsoluteFile().getParentFile();
        parent.mkdirs();
        Files.writeString(file.toPath(), header() + new Yaml(options).dump(toMap()), StandardCharsets.UTF_8);
    }

    protected String header() {
        return "";
    }
}
