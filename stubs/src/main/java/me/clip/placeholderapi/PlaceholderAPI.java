// Stand-in for PlaceholderAPI (not the real plug-in): fills a few placeholders from the server and
// leaves any other placeholder as written.
package me.clip.placeholderapi;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        String out = text.replace("%server_online%", String.valueOf(Bukkit.getOnlinePlayers().size()));
        if (player == null) {
            return out;
        }
        return out.replace("%player_name%", player.getName()).replace("%player_displayname%", player.getDisplayName())
                .replace("%player_world%", player.getLocation().getWorld().getName());
    }
}
