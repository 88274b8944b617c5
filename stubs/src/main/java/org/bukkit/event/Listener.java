// Stand-in for Bukkit's Listener (not the real Bukkit API).
package org.bukkit.event;

public interface Listener {
}
