// Stand-in for Bukkit's BukkitTask (not the real Bukkit API): a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
}
