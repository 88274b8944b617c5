// Stand-in for TheAPI's Component (not the real plug-in): a piece of chat text.
package me.devtec.shared.components;

public class Component {
    private final String text;

    public Component(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
