// Stand-in for TheAPI's BukkitLoader (not the real plug-in): the packet builder, and a packet
// handler that delivers each packet to the player.
package me.devtec.theapi.bukkit;

import me.devtec.theapi.bukkit.nms.NmsProvider;

import org.bukkit.entity.Player;

public final class BukkitLoader {
    private static final NmsProvider NMS = new NmsProvider();
    private static final PacketHandler PACKETS = new PacketHandler();

    private BukkitLoader() {
    }

    public static NmsProvider getNmsProvider() {
        return NMS;
    }

    public static PacketHandler getPacketHandler() {
        return PACKETS;
    }

    public static class PacketHandler {
        public void send(Player player, Object packet) {
            player.receive(packet.toString());
        }
    }
}
