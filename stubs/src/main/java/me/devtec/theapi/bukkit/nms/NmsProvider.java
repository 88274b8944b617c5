// Stand-in for TheAPI's NmsProvider (not the real plug-in): builds title packets, here the line
// that the player receives.
package me.devtec.theapi.bukkit.nms;

import me.devtec.shared.components.Component;

public class NmsProvider {
    public enum TitleAction { TITLE, SUBTITLE, TIMES }

    public Object packetTitle(TitleAction action, Component text, int fadeIn, int stay, int fadeOut) {
        if (action == TitleAction.TIMES) {
            return "[times] " + fadeIn + " " + stay + " " + fadeOut;
        }
        return "[" + action.name().toLowerCase() + "] " + text;
    }
}
