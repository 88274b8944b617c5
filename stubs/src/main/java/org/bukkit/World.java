// Stand-in for Bukkit's World (not the real Bukkit API): a name, a spawn point, and fireworks that
// are printed on the console when their effects are set.
package org.bukkit;

import org.bukkit.entity.Firework;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0, 0, 0);
    }

    /** Only fireworks are spawned by the plug-in. */
    public <T> T spawn(Location location, Class<T> clazz) {
        // Throws ClassCastException for any class a Firework cannot be cast to, while Bukkit's
        // spawn takes other entity classes.
        return clazz.cast(new Firework(location));
    }
}
