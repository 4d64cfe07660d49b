/*
 * Lets the user move, rescale and toggle the HUD overlays on top of a live render of the HUD. Each
 * frame draws a dim backdrop, the HUD itself through mod.renderHud, outlines for every placement
 * marked visible, and a control bar at the bottom with overlay toggles and reset and done buttons.
 * Clicks on the bar toggle modules or reset placements. Clicks elsewhere grab the selected
 * widget's corner to resize it, or pick a visible widget to drag. Drags, scrolls and arrow keys
 * edit the shared HudLayout.Placement objects in mod.workspace.hud and set the dirty flag, and
 * save() reports each dirty period to mod.config only once.
 */
package dev.eternity.ui;

import dev.eternity.Eternity;
import dev.eternity.model.Module;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public final class HudEditorScreen extends class_437 {
    private static final HudLayout.Widget[] WIDGETS = HudLayout.Widget.values();
    /**
     * TOGGLES and IDS run parallel to WIDGETS by index: entry i is the label of the i-th toggle
     * button and the module id stored into overlays[i], so the two arrays and the Widget enum must
     * stay in the same order.
     */
    private static final String[] TOGGLES = {"Coords", "FPS", "Timer", "Armor", "Keys", "Target", "Damage"};
    private static final String[] IDS = {"coordinates","fps","timer","armor","keystrokes","target_tracker","damage_feedback"};
    /**
     * Indexed by Widget ordinal; an entry stays null when no module carries the matching id.
     */
    private final Module[] overlays = new Module[WIDGETS.length];
    private final Eternity mod;
    private final class_437 parent;
    private final Painter painter = new Painter();
    private HudLayout.Widget selected;
    private boolean dragging, resizing, dirty;
    /**
     * offsetX/offsetY hold the grab offset inside the widget while dragging, but the raw press
     * point while resizing; a guide value of -1 means no snap guide is drawn.
     */
    private float offsetX, offsetY, startScale, startExtent, guideX = -1, guideY = -1;

    public HudEditorScreen(Eternity mod, class_437 parent) {
        super(class_2561.method_43470("eternity HUD editor"));
        this.mod = mod;
        this.parent = parent;
        // A plain scan over all modules, so if two modules share an id the later one in
        // mod.modules.all() wins.
        for (Module module : mod.modules.all()) for (int i = 0; i < IDS.length; i++) if (IDS[i].equals(module.id)) overlays[i] = module;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25419() {
        // Falls back to parent only when field_22787.field_1687 is non-null; otherwise null is
        // handed to method_1507.
        field_22787.method_1507(field_22787.field_1687 == null ? null : parent);
    }

    @Override
    public void method_25432() {
        // Flushes any edit still marked dirty when the screen is left.
        save();
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // Layers are drawn back to front: backdrop, HUD, widget outlines, then the control bar, so
        // each layer() call keeps the later layer on top.
        painter.begin(ctx, field_22787);
        painter.box(0, 0, field_22789, field_22790, 0, 0x46000000);
        painter.layer();
        mod.renderHud(ctx, field_22787);
        painter.layer();

        if (guideX >= 0) painter.line(guideX, 0, 1, field_22790, 0x88FFFFFF);
        if (guideY >= 0) painter.line(0, guideY, field_22789, 1, 0x88FFFFFF);
        for (HudLayout.Widget widget : WIDGETS) {
            HudLayout.Placement placement = mod.workspace.hud.item(widget);
            if (!placement.visible) continue;
            // Selected widget is outlined white, a hovered one silver, any other one translucent
            // grey.
            int ink = widget == selected ? Painter.WHITE : hit(mx, my, placement.left, placement.top, placement.w, placement.h) ? Painter.SILVER : 0x66888888;
            painter.line(placement.left, placement.top, placement.w, 1, ink);
            painter.line(placement.left, placement.top + placement.h - 1, placement.w, 1, ink);
            painter.line(placement.left, placement.top, 1, placement.h, ink);
            painter.line(placement.left + placement.w - 1, placement.top, 1, placement.h, ink);
            // The drawn handle is 6x6, but the press test in method_25402 uses a 9x9 area starting
            // 8 px inside the corner, which makes the handle easier to grab than it looks.
            if (widget == selected) painter.box(placement.left + placement.w - 6, placement.top + placement.h - 6, 6, 6, 1, ink);
        }

        painter.layer();
        // barX/barY/barW also drive hit-testing in the click and scroll handlers, so the bar is 80
        // px tall, at most 380 px wide, centred, and 86 px above the bottom in both places.
        float x = barX(), y = barY(), w = barW();
        float rowWidth = w - 20;
        painter.surface(x, y, w, 80, 8, 0xF41C1C1C, .74f, .62f);
        // The scale shows as a whole percentage, e.g. scale 1.05 gives "105%".
        String detail = selected == null ? "HUD layout" : selected.label + "  ·  " + Math.round(mod.workspace.hud.item(selected).scale() * 100) + "%";
        painter.text(painter.fit(detail, 10, true, w - 20), x + 10, y + 7, 10, Painter.WHITE, true);
        painter.text(painter.fit("Drag to move · drag corner or scroll to resize · Shift bypasses snap", 7.5f, false, w - 20), x + 10, y + 22, 7.5f, Painter.SILVER, false);
        // The toggle row is split into equal cells, one per widget: with a 380 px bar, rowWidth is
        // 360 and each of the 7 cells is about 51.4 px, minus a 2 px gap.
        for (int i = 0; i < WIDGETS.length; i++) button(TOGGLES[i], x + 10 + i * rowWidth / WIDGETS.length, y + 35, rowWidth / WIDGETS.length - 2, mx, my, module(WIDGETS[i]).requested());
        button("Reset selected", x + 10, y + 56, rowWidth / 3 - 2, mx, my, false);
        button("Reset all", x + 10 + rowWidth / 3, y + 56, rowWidth / 3 - 2, mx, my, false);
        button("Done", x + 10 + rowWidth * 2 / 3, y + 56, rowWidth / 3 - 2, mx, my, false);
    }

    private void button(String label, float x, float y, float w, int mx, int my, boolean on) {
        painter.box(x, y, w, 17, 3, on ? 0xFF505050 : hit(mx, my, x, y, w, 17) ? 0xFF3F3F3F : 0xFF282828);
        painter.text(painter.fit(label, 7.5f, true, w - 7), x + 4, y + 4, 7.5f, on ? Painter.WHITE : Painter.SILVER, true);
    }

    private float barW() { return Math.min(380, field_22789 - 12); }
    private float barX() { return (field_22789 - barW()) / 2f; }
    private float barY() { return field_22790 - 86; }

    private Module module(HudLayout.Widget widget) { return overlays[widget.ordinal()]; }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only button index 0 acts; any other press is consumed without effect.
        if (click.method_74245() != 0) return true;
        double px = click.comp_4798(), py = click.comp_4799();
        float x = barX() + 10, w = barW() - 20, y = barY();
        if (hit(px, py, barX(), y, barW(), 80)) {
            if (hit(px, py, x, y + 35, w, 17)) {
                // The cell index comes from the horizontal offset, e.g. w 360 and px-x 200 give
                // 200*7/360 = 3.88, so index 3, ARMOR; Math.min keeps the index at 6 or below.
                HudLayout.Widget widget = WIDGETS[Math.min(WIDGETS.length - 1, (int) ((px - x) * WIDGETS.length / w))];
                Module module = module(widget);
                mod.modules.set(module, !module.requested(), field_22787);
                // This reads requested() after the toggle. A module just turned on becomes
                // selected, one turned off loses the selection if it had it, and otherwise the
                // selection is kept.
                selected = module.requested() ? widget : selected == widget ? null : selected;
                dirty = true;
                save();
            } else if (hit(px, py, x, y + 56, w, 17)) {
                // The bottom row is split into thirds: 0 resets the selected widget (only if there
                // is one), 1 resets all, 2 closes the screen.
                int index = (int) ((px - x) * 3 / w);
                if (index == 2) method_25419();
                else if (index == 1 || selected != null) {
                    if (index == 1) mod.workspace.hud.reset(); else mod.workspace.hud.item(selected).reset();
                    dirty = true;
                    save();
                }
            }
            // Every press inside the bar, including gaps between buttons, is consumed here, so it
            // never reaches widget picking below.
            return true;
        }

        HudLayout.Placement current = selected == null ? null : mod.workspace.hud.item(selected);
        // The handle test runs before widget picking, so a press on the selected widget's corner
        // resizes it even where another widget overlaps.
        if (current != null && current.visible && hit(px, py, current.left + current.w - 8, current.top + current.h - 8, 9, 9)) {
            resizing = true;
            startScale = current.scale();
            // The drag distance is later measured along the larger side, and startExtent is that
            // side's length at press time.
            startExtent = Math.max(current.w, current.h);
            offsetX = (float) px;
            offsetY = (float) py;
            return true;
        }
        // Scanned backwards, so when placements overlap, the widget later in enum order wins,
        // matching the one whose outline was drawn last.
        for (int i = WIDGETS.length - 1; i >= 0; i--) {
            HudLayout.Placement item = mod.workspace.hud.item(WIDGETS[i]);
            if (item.visible && hit(px, py, item.left, item.top, item.w, item.h)) {
                selected = WIDGETS[i];
                dragging = true;
                offsetX = (float) px - item.left;
                offsetY = (float) py - item.top;
                return true;
            }
        }
        // A press on empty space clears the selection.
        selected = null;
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        if (selected == null || click.method_74245() != 0 || (!dragging && !resizing)) return true;
        HudLayout.Placement item = mod.workspace.hud.item(selected);
        if (resizing) {
            // Resizing scales linearly with drag distance: startScale 1, startExtent 100 and a 20
            // px drag give factor 1.2. Math.max(1, …) avoids dividing by zero for an empty widget.
            double delta = item.w >= item.h ? click.comp_4798() - offsetX : click.comp_4799() - offsetY;
            item.resize(startScale * (1 + (float) delta / Math.max(1, startExtent)), field_22789, field_22790);
        } else {
            float x = (float) click.comp_4798() - offsetX, y = (float) click.comp_4799() - offsetY;
            // Guides are cleared on every drag step and only snap() sets them again, so holding
            // Shift leaves none drawn.
            guideX = guideY = -1;
            if ((click.comp_4797() & GLFW.GLFW_MOD_SHIFT) == 0) {
                x = snap(x, item.w, field_22789, true);
                y = snap(y, item.h, field_22790, false);
            }
            // move() clamps the widget inside the 4 px screen margins, whatever the snapped
            // position was.
            item.move(x, y, field_22789, field_22790);
        }
        // A drag only marks the layout dirty; the single save happens on release.
        dirty = true;
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (click.method_74245() == 0) {
            // Release ends either gesture, hides the guides and saves once.
            resizing = dragging = false;
            guideX = guideY = -1;
            save();
        }
        return true;
    }

    @Override
    public boolean method_25401(double px, double py, double horizontal, double vertical) {
        // Scrolling is ignored over the bar or during a drag or resize.
        if (selected == null || vertical == 0 || dragging || resizing || hit(px, py, barX(), barY(), barW(), 80)) return true;
        HudLayout.Placement item = mod.workspace.hud.item(selected);
        // Each notch changes scale by 0.05, exactly one rounding step in Placement.resize.
        if (item.visible) { item.resize(item.scale() + (vertical > 0 ? .05f : -.05f), field_22789, field_22790); dirty = true; save(); }
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // The configured menu key also closes the editor.
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE || input.comp_4795() == mod.workspace.menuKey.get()) { method_25419(); return true; }
        // With no selection or during a gesture, keys go to the default handling.
        if (selected == null || dragging || resizing) return super.method_25404(input);
        HudLayout.Placement item = mod.workspace.hud.item(selected);
        int dx = input.comp_4795() == GLFW.GLFW_KEY_RIGHT ? 1 : input.comp_4795() == GLFW.GLFW_KEY_LEFT ? -1 : 0;
        int dy = input.comp_4795() == GLFW.GLFW_KEY_DOWN ? 1 : input.comp_4795() == GLFW.GLFW_KEY_UP ? -1 : 0;
        if (!item.visible || dx == 0 && dy == 0) return super.method_25404(input);
        // Shift makes an arrow press move 5 px instead of 1.
        int step = (input.comp_4797() & GLFW.GLFW_MOD_SHIFT) == 0 ? 1 : 5;
        item.move(item.left + dx * step, item.top + dy * step, field_22789, field_22790);
        dirty = true;
        save();
        return true;
    }

    /**
     * Tries three targets within 5 px, in order: the 4 px start margin, the centre, then the 4 px
     * end margin. For example, size 400, extent 100 and pos 148 put the widget's centre at 198,
     * within 5 of 200, so pos becomes 150 and a guide is drawn at 200. If nothing matches, pos is
     * rounded to a 4 px grid, e.g. 13 → 12, and no guide is shown.
     */
    private float snap(float pos, float extent, int size, boolean horizontal) {
        float edge = -1;
        if (Math.abs(pos - 4) <= 5) pos = edge = 4;
        else if (Math.abs(pos + extent / 2 - size / 2f) <= 5) {
            pos = (size - extent) / 2;
            edge = size / 2f;
        } else if (Math.abs(pos + extent - size + 4) <= 5) {
            pos = size - extent - 4;
            edge = size - 4;
        } else pos = Math.round(pos / 4) * 4;
        if (horizontal) guideX = edge;
        else guideY = edge;
        return pos;
    }

    private void save() {
        // Several save() calls after one change produce only one changed() call.
        if (!dirty) return;
        dirty = false;
        mod.config.changed();
    }

    private static boolean hit(double x, double y, float left, float top, float width, float height) {
        // Half-open rectangle: the left and top edges count as inside, the right and bottom edges
        // do not.
        return x >= left && y >= top && x < left + width && y < top + height;
    }
}
