/*
 * Exposes one toggle per Part, built from its id, label and initial value, and lets callers ask
 * through hides whether an effect should be suppressed. Only TITLES starts on, and hides answers
 * false for every part while the module is disabled.
 */
package dev.eternity.model;

import java.util.Arrays;

public final class HudDeclutter extends Module {
    public enum Part {
        TITLES("titles", "Hide titles", true),
        ACTION_BAR("action_bar", "Hide action bar", false),
        SIDEBAR("sidebar", "Hide scoreboard sidebar", false),
        HURT_TILT("hurt_tilt", "Remove hurt tilt", false),
        FIRE("fire", "Hide fire overlay", false),
        PARTICLES("particles", "Hide particles", false),
        SCREEN_TINT("screen_tint", "Remove vanilla screen tint", false),
        PRECIPITATION("precipitation", "Hide precipitation", false);

        private final String id;
        private final String label;
        private final boolean initial;

        Part(String id, String label, boolean initial) {
            this.id = id;
            this.label = label;
            this.initial = initial;
        }
    }

    HudDeclutter() {
        super("hud_declutter", "Render Optimizer",
                "Hide selected vanilla visual effects without changing gameplay or eternity’s interface.",
                Category.VISUAL, false,
                Arrays.stream(Part.values())
                        .<Setting<?>>map(part -> new Setting.Toggle(part.id, part.label, part.initial))
                        .toList());
    }

    // Settings are created in Part order, so the ordinal indexes the matching toggle.
    boolean hides(Part part) {
        return enabled()
                && ((Setting.Toggle) settings.get(part.ordinal())).get();
    }
}
