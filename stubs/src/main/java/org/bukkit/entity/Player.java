// Stand-in for Bukkit's Player (not the real Bukkit API): what the player gets (messages, titles,
// sounds, teleports, tab completions) is printed on the console and kept in received.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    public final List<String> received = new ArrayList<>();
    private final String name;
    private final UUID uuid;
    public Location location;
    public boolean op;
    public boolean dead;
    public boolean playedBefore;

    public Player(String name, Location location) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    /** Keeps and prints one thing this player got. */
    public void receive(String line) {
        received.add(line);
        Bukkit.getServer().print("  -> " + name + ": " + line);
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    /**
     * Answers every permission with the op flag alone, where Bukkit also weighs permission
     * defaults and attachments.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Always true, with no teleport event; Bukkit returns false when a listener cancels it.
     */
    public boolean teleport(Location to) {
        location = to;
        receive("[teleport] " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ() + " " + to.getYaw() + " " + to.getPitch());
        return true;
    }

    public boolean isDead() {
        return dead;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        receive("[sound] " + sound + " " + volume + " " + pitch);
    }
}
