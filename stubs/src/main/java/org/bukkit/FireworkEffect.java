// Stand-in for Bukkit's FireworkEffect (not the real Bukkit API): a built effect needs a colour.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    private final String text;

    private FireworkEffect(String text) {
        this.text = text;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return text;
    }

    public static final class Builder {
        private final List<Color> colors = new ArrayList<>();
        private Type type = Type.BALL;
        private boolean flicker;
        private boolean trail;

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder withColor(Iterable<Color> newColors) {
            newColors.forEach(colors::add);
            return this;
        }

        public Builder with(Type newType) {
            type = newType;
            return this;
        }

        public FireworkEffect build() {
            if (colors.isEmpty()) {
                throw new IllegalStateException("Firework effect has no colour");
            }
            // Gives text such as BALL [RED(#FF0000)] flicker trail, where Bukkit's FireworkEffect
            // prints its serialized map.
            return new FireworkEffect(type + " " + colors + (flicker ? " flicker" : "") + (trail ? " trail" : ""));
        }
    }
}
