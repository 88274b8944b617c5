package com.github.dalvovia.betterjoinspawn.mvcore;

import com.onarandombox.MultiverseCore.MultiverseCore;

import org.bukkit.Bukkit;

/**
 * Stops Multiverse-Core from moving first-time players to its own spawn, which would undo the
 * join spawn.
 */
public abstract class MvCoreFix {

    /**
     * Throws when Multiverse-Core is not installed; the caller logs that the plugin still works.
     */
    public static void fix() {
        MultiverseCore core = (MultiverseCore) Bukkit.getPluginManager().getPlugin("Multiverse-Core");
        core.getMVConfig().setFirstSpawnOverride(false);
        core.saveMVConfigs();
    }
}
