// Stand-in for the Multiverse-Core plug-in (not the real plug-in): a first-spawn override, on
// until switched off, that saveMVConfigs writes to plugins/Multiverse-Core/config.yml.
package com.onarandombox.MultiverseCore;

import com.onarandombox.MultiverseCore.api.MultiverseCoreConfig;

import java.io.File;
import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class MultiverseCore extends JavaPlugin {
    private boolean firstSpawnOverride = true;

    public MultiverseCoreConfig getMVConfig() {
        return override -> firstSpawnOverride = override;
    }

    public void saveMVConfigs() {
        getConfig().set("firstspawnoverride", firstSpawnOverride);
        try {
            getConfig().save(new File(getDataFolder(), "config.yml"));
        } catch (IOException e) {
            getLogger().severe("Could not save config.yml: " + e);
        }
    }
}
