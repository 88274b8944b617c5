// Stand-in for Bukkit's Event (not the real Bukkit API): the base of every event.
package org.bukkit.event;

public abstract class Event {
}
