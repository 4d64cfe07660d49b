/*
 * Keeps one Placement per HUD widget and turns it into a screen rectangle and a draw transform. A
 * widget's drawing code calls place with its natural position and size. place marks the widget
 * visible, resolves its rectangle for the current screen, and gives the painter a scale and offset
 * so drawing at the natural coordinates lands in that rectangle. beginFrame clears visible, so
 * only widgets placed since then count as shown. Positions are stored as fractions 0..1 of the
 * free space between 4 px margins, or -1 to follow the widget's own position; encode and read
 * persist x, y and scale as JSON keyed by enum name.
 */
package dev.eternity.ui;

import com.google.gson.JsonObject;

import dev.eternity.model.Workspace;

import net.minecraft.class_310;

public final class HudLayout {
    public enum Widget {
        COORDINATES("Coordinates"), FPS("FPS counter"), SESSION("Session timer"),
        ARMOR("Armor HUD"), KEYS("Keystrokes"), TRACKER("Target Tracker"), DAMAGE("Damage Feedback");
        public final String label;
        Widget(String label) { this.label = label; }
    }

    private final Placement[] items = new Placement[Widget.values().length];

    public HudLayout() {
        for (Widget widget : Widget.values()) items[widget.ordinal()] = new Placement();
    }

    public Placement item(Widget widget) { return items[widget.ordinal()]; }
    public void beginFrame() { for (Placement item : items) item.visible = false; }
    public void reset() { for (Placement item : items) item.reset(); }

    public void place(Widget widget, class_310 client, Painter painter, float x, float y, float w, float h) {
        Placement item = item(widget);
        item.visible = true;
        item.baseX = x;
        item.baseY = y;
        item.width = w;
        item.height = h;
        // The two values from method_22683() are passed as screen width and height.
        item.resolve(client.method_22683().method_4486(), client.method_22683().method_4502());
        // The offset maps natural coordinates onto the resolved rectangle: scale 1.5, left 100 and
        // x 20 give offset 100 - 30 = 70, and 70 + 1.5*20 = 100.
        painter.transform(item.scale, item.left - x * item.scale, item.top - y * item.scale, 1.0f);
    }

    public JsonObject encode() {
        JsonObject root = new JsonObject();
        for (Widget widget : Widget.values()) {
            Placement item = item(widget);
            JsonObject entry = new JsonObject();
            entry.addProperty("x", item.x);
            entry.addProperty("y", item.y);
            entry.addProperty("scale", item.scale);
            root.add(widget.name(), entry);
        }
        return root;
    }

    public void read(JsonObject root) {
        // Resetting first means a missing entry keeps its defaults. A missing key or non-numeric
        // value makes getAsFloat throw a RuntimeException, which skips only that widget.
        reset();
        for (Widget widget : Widget.values()) {
            Placement item = item(widget);
            JsonObject entry = Workspace.object(root, widget.name());
            try {
                float x = entry.get("x").getAsFloat();
                float y = entry.get("y").getAsFloat();
                float scale = entry.get("scale").getAsFloat();
                if (!Float.isFinite(x) || !Float.isFinite(y) || !Float.isFinite(scale)) continue;
                item.scale = Math.clamp(scale, .6f, 1.8f);
                // A negative x or y leaves both at -1, so the widget keeps following its natural
                // position even though the stored scale is applied; values above 1 are clamped to
                // 1.
                if (x >= 0 && y >= 0) {
                    item.x = Motion.unit(x);
                    item.y = Motion.unit(y);
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    public static final class Placement {
        /**
         * x and y are fractions of the free space or -1; baseX/baseY and width/height are the
         * natural position and unscaled size from the latest place call.
         */
        private float x = -1, y = -1, scale = 1, baseX, baseY, width, height;
        public boolean visible;
        public float left, top, w, h;
        public float scale() { return scale; }
        public void reset() { x = -1; y = -1; scale = 1; }

        private void resolve(int screenW, int screenH) {
            w = width * scale;
            h = height * scale;
            // With x at -1 the natural position is clamped into the margins; otherwise left = 4 +
            // x*travel. For example, screen width 400 and w 100 give travel 292, so x 0.5 puts
            // left at 150.
            left = x < 0 ? Math.clamp(baseX, 4.0f, 4.0f + travel(screenW, w)) : 4.0f + x * travel(screenW, w);
            top = y < 0 ? Math.clamp(baseY, 4.0f, 4.0f + travel(screenH, h)) : 4.0f + y * travel(screenH, h);
        }

        public void move(float left, float top, int screenW, int screenH) {
            // Converts pixels to fractions using the current w and h, so this needs a prior
            // resolve; any position outside the margins is clamped.
            x = normalize(left, travel(screenW, w));
            y = normalize(top, travel(screenH, h));
            resolve(screenW, screenH);
        }

        public void resize(float factor, int screenW, int screenH) {
            float oldX = left, oldY = top;
            // Scale is rounded to steps of 0.05, e.g. 1.23 → round(24.6) = 25 → 1.25, then clamped
            // to 0.6–1.8.
            scale = Math.clamp(Math.round(factor * 20) / 20.0f, .6f, 1.8f);
            resolve(screenW, screenH);
            // Resolving first gives the new w/h and travel; moving back to the old left/top keeps
            // the top-left corner still. It also converts a -1 (follow) position into a fixed
            // fraction.
            move(oldX, oldY, screenW, screenH);
        }

        private static float travel(int size, float extent) {
            // Free space is the screen size minus the widget minus two 4 px margins, never
            // negative.
            return Math.max(0, size - extent - 8);
        }

        private static float normalize(float position, float travel) {
            // When the widget fills the screen, the fraction is 0 so it sits at the start margin.
            return travel <= 0 ? 0 : Motion.unit((position - 4.0f) / travel);
        }
    }
}
