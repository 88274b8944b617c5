// Stand-in for Bukkit's Firework entity (not the real Bukkit API): setting its meta prints it.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework {
    private final Location location;
    private FireworkMeta meta = new FireworkMeta();

    public Firework(Location location) {
        this.location = location;
    }

    public FireworkMeta getFireworkMeta() {
        return meta;
    }

    public void setFireworkMeta(FireworkMeta newMeta) {
        meta = newMeta;
        Bukkit.getServer().print("Firework at " + location + ": " + meta);
    }
}
