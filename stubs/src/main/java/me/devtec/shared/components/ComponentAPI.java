// Stand-in for TheAPI's ComponentAPI (not the real plug-in).
package me.devtec.shared.components;

public final class ComponentAPI {
    private ComponentAPI() {
    }

    public static Component fromString(String text) {
        return new Component(text);
    }
}
