/*
 * Keeps the GUI appearance settings, the HUD layout and one panel record per Category, and
 * converts them to and from a JSON object. encode writes three sections: options keyed by setting
 * id, panels keyed by category label, and hud from HudLayout. read accepts the same shape and
 * tolerates missing or malformed parts, using empty objects or reset panels instead. The three
 * setting lists drive both serialization and resetting. resetTheme restores finishes and effects
 * but leaves interactions such as scale and the menu key.
 */
package dev.eternity.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.eternity.ui.HudLayout;

import java.util.List;

import org.lwjgl.glfw.GLFW;

/** Persisted GUI appearance and independent panel positions. */
public final class Workspace {
    public final HudLayout hud = new HudLayout();
    /**
     * Each preset carries three multipliers. CINEMATIC is all 1, QUIET lowers them and EXPRESSIVE
     * raises them; stagger, for example, is 0.4 for QUIET versus 1.65 for EXPRESSIVE.
     */
    public enum MotionStyle {
        QUIET(0.72f, 0.45f, 0.4f), CINEMATIC(1f, 1f, 1f), EXPRESSIVE(1.18f, 1.6f, 1.65f);
        public final float timing, travel, stagger;
        MotionStyle(float timing, float travel, float stagger) {
            this.timing = timing;
            this.travel = travel;
            this.stagger = stagger;
        }
    }
    public final Setting.Number scale = new Setting.Number("scale", "GUI scale", 1, 0.75, 1.5, 0.05);
    public final Setting.Number opacity = new Setting.Number("opacity", "Surface opacity", 0.97, 0.65, 1, 0.01);
    public final Setting.Number blur = new Setting.Number("blur", "Blur intensity", 0.32, 0, 1, 0.01);
    public final Setting.Number speed = new Setting.Number("speed", "Animation speed", 1, 0.5, 2, 0.05);
    public final Setting.Number gradient = new Setting.Number("gradient", "Gradient intensity", 0.84, 0, 1, 0.01);
    public final Setting.Number shadow = new Setting.Number("shadow", "Shadow intensity", 0.77, 0, 1, 0.01);
    public final Setting.Number radius = new Setting.Number("radius", "Corner radius", 9, 3, 16, 1);
    public final Setting.Toggle reduced = new Setting.Toggle("reduced_motion", "Reduced motion", false);
    public final Setting.Key menuKey = new Setting.Key("menu_key", "Open workspace", GLFW.GLFW_KEY_INSERT, false);
    public final Setting.EnumChoice<MotionStyle> motion = new Setting.EnumChoice<>("motion_style", "Motion preset", MotionStyle.CINEMATIC, MotionStyle.class);
    public final Setting.Number glassSheen = new Setting.Number("glass_sheen", "Glass sweep", 1, 0, 1, 0.05);
    public final Setting.Number logoSheen = new Setting.Number("logo_sheen", "Logo sweep", 0.84, 0, 1, 0.01);
    public final Setting.Number dim = new Setting.Number("backdrop_dim", "World dim", 0.33, 0, 0.75, 0.01);
    public final Setting.Number edgeShade = new Setting.Number("edge_shade", "Edge shade", 0, 0, 0.65, 0.01);
    /**
     * A setting is saved and loaded only if it appears in one of these three lists. Ids must be
     * distinct across the lists because all three share one options object.
     */
    public final List<Setting<?>> interactions = List.of(scale, speed, reduced, menuKey, motion);
    public final List<Setting<?>> finishes = List.of(opacity, blur, gradient, shadow, radius);
    public final List<Setting<?>> effects = List.of(glassSheen, logoSheen, dim, edgeShade);
    public void resetTheme() { finishes.forEach(Setting::reset); effects.forEach(Setting::reset); }
    /**
     * Indexed by Category ordinal and sized to the number of categories.
     */
    public final Panel[] panels = new Panel[Category.values().length];

    public Workspace() {
        // Fills every slot, so no panel is ever null.
        for (Category category : Category.values()) panels[category.ordinal()] = new Panel();
    }

    public void resetPanels() { for (Panel p : panels) p.reset(); }

    /**
     * Panels are keyed by category.label. Renaming a label orphans its saved entry, which read
     * then treats as missing and resets.
     */
    public JsonObject encode() {
        JsonObject result = new JsonObject();
        JsonObject options = new JsonObject();
        JsonObject layout = new JsonObject();
        for (Setting<?> s : interactions) options.add(s.id, s.encode());
        for (Setting<?> s : finishes) options.add(s.id, s.encode());
        for (Setting<?> s : effects) options.add(s.id, s.encode());
        for (Category category : Category.values()) {
            Panel p = panels[category.ordinal()];
            JsonObject entry = new JsonObject();
            entry.addProperty("positioned", p.positioned);
            entry.addProperty("x", p.x);
            entry.addProperty("y", p.y);
            entry.addProperty("collapsed", p.collapsed);
            layout.add(category.label, entry);
        }
        result.add("options", options);
        result.add("panels", layout);
        result.add("hud", hud.encode());
        return result;
    }

    /**
     * Panels are reset before loading, so a category absent from the JSON ends at defaults rather
     * than keeping earlier values.
     */
    public void read(JsonObject root) {
        hud.read(object(root, "hud"));
        JsonObject options = object(root, "options");
        JsonObject layout = object(root, "panels");
        for (Setting<?> s : interactions) s.read(options.get(s.id));
        for (Setting<?> s : finishes) s.read(options.get(s.id));
        for (Setting<?> s : effects) s.read(options.get(s.id));
        resetPanels();
        for (Category category : Category.values()) {
            JsonObject entry = object(layout, category.label);
            Panel p = panels[category.ordinal()];
            // A missing field makes entry.get return null, and the call on it then throws; a
            // non-numeric or non-boolean value throws too. Either way reset clears the whole
            // panel, even if x was already assigned, so a panel never keeps a partial load.
            try {
                p.x = normalized(entry.get("x").getAsFloat());
                p.y = normalized(entry.get("y").getAsFloat());
                p.positioned = entry.get("positioned").getAsBoolean();
                p.collapsed = entry.get("collapsed").getAsBoolean();
            } catch (RuntimeException ignored) {
                p.reset();
            }
        }
    }

    private static float normalized(float value) {
        // NaN and infinities become 0, and other values are clamped into 0 to 1: 1.4 gives 1 and
        // -0.2 gives 0.
        return Float.isFinite(value) ? Math.clamp(value, 0f, 1f) : 0;
    }

    /**
     * Never returns null. A missing key or a non-object value gives a fresh empty object, so every
     * later get on it yields null instead of throwing.
     */
    public static JsonObject object(JsonObject parent, String key) {
        JsonElement e = parent.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /**
     * Holds a panel's saved state. After read, x and y are within 0 to 1. reset is private, but
     * Workspace can still call it because Panel is nested inside it.
     */
    public static final class Panel {
        public float x, y;
        public boolean positioned, collapsed;
        private void reset() { x = y = 0; positioned = collapsed = false; }
    }
}
