// Stand-in for Bukkit's Plugin (not the real Bukkit API).
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    File getDataFolder();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    boolean isEnabled();

    String getName();
}
