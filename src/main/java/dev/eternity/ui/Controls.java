/*
 * Paints and handles input for one settings row at a time, choosing by Setting subtype between a
 * toggle, a slider, a key-binding field, a text field or a dropdown value. A single popup is
 * shared by choices, multi-selects, enum choices and colors. All rows share this state: focused
 * marks the row that owns the text editor, popup the setting whose popup shows, activeDrag a
 * slider being dragged, and capture a key binding waiting for a key. Each frame needs begin first,
 * then paint for the visible rows, which records the popup's anchor when its row is drawn, then
 * paintPopup. Every edit runs the changed callback.
 */
package dev.eternity.ui;

import dev.eternity.Keybinds;
import dev.eternity.model.Setting;

import java.awt.Color;
import java.util.Locale;

import net.minecraft.class_11908;
import net.minecraft.class_310;
import org.lwjgl.glfw.GLFW;

final class Controls {
    /**
     * Row height shared by hover, hit tests and the popup anchor offset.
     */
    static final float H = 23;
    final TextEditor editor = new TextEditor();
    private final Painter p;
    private final Runnable changed;
    private Setting<?> focused, popup, activeDrag;
    private Setting.Key capture;
    private final Motion.Track reveal = new Motion.Track();
    private final Motion.Scroll optionsScroll = new Motion.Scroll();
    private boolean popupOpen, lowerThumb, anchored;
    /**
     * Popup bounds are set from the anchor row and clamped in paintPopup; popupClick reuses them,
     * so clicks are tested against the last painted frame.
     */
    private float fieldX, fieldW, popupX, popupY, popupW, popupH, popupMaxScroll, hintAnchor;
    private boolean pointerDown;
    /**
     * The keyboard highlight inside an enum popup stays -1 until an enum popup is opened.
     */
    private int enumCursor = -1;

    Controls(Painter p, Runnable changed) {
        this.p = p;
        this.changed = changed;
    }

    void begin(boolean pointerDown) {
        // This is reset every frame so that paintPopup can tell whether the popup's row was
        // painted.
        anchored = false;
        this.pointerDown = pointerDown;
    }

    boolean capturingKey() { return capture != null; }
    boolean capturing(Setting.Key key) { return capture == key; }
    boolean typing() { return editor.active(); }
    boolean modal() { return popupOpen; }
    boolean dragging() { return activeDrag != null; }

    /**
     * popup is kept so paintPopup can animate the close. Only the color popup opens the editor, so
     * only that case blurs.
     */
    void dismissPopup() {
        popupOpen = false;
        if (focused instanceof Setting.Color) {
            editor.close();
            focused = null;
        }
    }

    void blur() { editor.close(); focused = null; }

    void clear() {
        // A drag that is still in progress is committed through changed before it is dropped, as
        // release does.
        if (activeDrag != null) changed.run();
        activeDrag = null;
        capture = null;
        popupOpen = false;
        popup = null;
        blur();
        reveal.jump(false);
    }

    void capture(Setting.Key key) {
        // The editor is closed and the popup dismissed so that the next key goes to the capture.
        blur();
        dismissPopup();
        capture = key;
    }

    boolean key(class_11908 input, class_310 client) {
        int key = input.comp_4795();
        if (capture != null) {
            // Backspace or Delete unbinds the key; Escape cancels the capture
            if (key != GLFW.GLFW_KEY_ESCAPE) try {
                // If set throws, the method returns before capture is cleared, so the key is
                // consumed and the binding keeps waiting.
                capture.set(key == GLFW.GLFW_KEY_BACKSPACE || key == GLFW.GLFW_KEY_DELETE ? -1 : key);
                changed.run();
            } catch (IllegalArgumentException ignored) {
                return true;
            }
            capture = null;
            return true;
        }
        if (editor.active()) {
            if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_ENTER) {
                if (popupOpen) dismissPopup();
                blur();
                return true;
            }
            // Keys the editor does not handle are still consumed, except Tab, which returns false
            // so the caller can use it.
            return editor.key(input, client) || key != GLFW.GLFW_KEY_TAB;
        }
        if (popupOpen && key == GLFW.GLFW_KEY_ESCAPE) {
            dismissPopup();
            return true;
        }
        if (popupOpen && popup instanceof Setting.EnumChoice<?> choice && (key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_DOWN)) {
            // The cursor wraps: with 4 options, Up from 0 gives floorMod(-1, 4) = 3. Scrolling
            // then keeps the 15-pixel row inside the 90-pixel (six-row) view; cursor 7 gives
            // bottom 120, so a target of 0 becomes 30.
            enumCursor = Math.floorMod(enumCursor + (key == GLFW.GLFW_KEY_UP ? -1 : 1), choice.count());
            float top = enumCursor * 15, bottom = top + 15;
            if (top < optionsScroll.target) optionsScroll.target = top;
            if (bottom > optionsScroll.target + 90) optionsScroll.target = bottom - 90;
            return true;
        }
        if (popupOpen && popup instanceof Setting.EnumChoice<?> && (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER)) {
            ((Setting.EnumChoice<?>) popup).select(enumCursor);
            changed.run();
            dismissPopup();
            return true;
        }
        return false;
    }

    void type(String text) { editor.type(text); }

    void drag(double x) {
        if (activeDrag == null) return;
        // The fraction is measured along a track inset 4 pixels from each end, and max(1, ...)
        // keeps the divisor positive. With fieldX 100 and fieldW 108, x = 154 gives 50 / 100 =
        // 0.5.
        double f = Math.clamp((x - fieldX - 4) / Math.max(1, fieldW - 8), 0, 1);
        if (activeDrag instanceof Setting.Number n) n.fraction(f);
        if (activeDrag instanceof Setting.Range r) r.thumb(lowerThumb, f);
    }

    boolean release() {
        if (activeDrag == null) return false;
        activeDrag = null;
        changed.run();
        return true;
    }

    /**
     * The label takes 48% of the row. The field takes the remaining 52% minus 14, which leaves
     * room for the reset icon; w = 200 gives a field from x + 96 that is 90 wide.
     */
    private static float field(float x, float w) { return x + w * 0.48F; }
    private static float fieldWidth(float w) { return w * 0.52F - 14; }
    /**
     * Hit tests are half-open, so adjacent rows never both match one point.
     */
    static boolean hit(double mx, double my, float x, float y, float w, float h) { return mx >= x && mx < x + w && my >= y && my < y + h; }

    void paint(Setting<?> setting, float x, float y, float w, double mx, double my) {
        float f = field(x, w), fw = fieldWidth(w);
        boolean hover = hit(mx, my, x, y, w, H);
        if (hover) p.box(x - 4, y + 1, w + 4, H - 2, 4, pointerDown ? 0x553C3C3C : 0x3C414141);
        p.text(p.fit(setting.label, 7.8F, false, f - x - 4), x, y + 7, 7.8F, hover ? Painter.WHITE : Painter.SILVER, false);
        if (hover) p.icon("reset", x + w - 11, y + 6, 10, Painter.MUTED);
        // The anchor is recorded only when the open popup's own row is painted.
        if (setting == popup && popupOpen) {
            anchored = true;
            popupX = f;
            hintAnchor = y;
            popupW = Math.max(fw, 96);
        }
        if (setting instanceof Setting.Toggle t) {
            toggle(p, f + fw - 18, y + 7, t.get() ? 1 : 0);
        } else if (setting instanceof Setting.Number n) {
            slider(f, y, fw, 0, (float) n.fraction(), number(n.get()), false);
        } else if (setting instanceof Setting.Range r) {
            slider(f, y, fw, (float) r.fraction(r.get().low()), (float) r.fraction(r.get().high()),
                    number(r.get().low()) + " - " + number(r.get().high()), true);
        } else {
            p.box(f, y + 3, fw, 17, 4, !hover && focused != setting ? 0xFF232323 : 0xFF333333);
            p.box(f + 0.6F, y + 3.6F, fw - 1.2F, 15.8F, 3.4F, 0xFF171717);
            String value;
            if (setting instanceof Setting.Key k) value = capture == k ? "press a key" : Keybinds.label(k.get());
            else if (setting instanceof Setting.Multi m) value = m.get().size() + " selected";
            else if (setting instanceof Setting.EnumChoice<?> e) value = enumLabel(e.get());
            else if (setting instanceof Setting.Color c) {
                p.box(f + fw - 14, y + 8, 8, 7, 2, 0xFF000000 | c.get());
                value = c.hex();
            } else value = String.valueOf(setting.get());
            boolean arrow = setting instanceof Setting.Choice || setting instanceof Setting.Multi || setting instanceof Setting.EnumChoice;
            if (arrow) p.icon("down", f + fw - 13, y + 6, 10, Painter.SILVER);
            if (setting instanceof Setting.Text && focused == setting && editor.active()) editor.paint(p, f + 5, y + 7, fw - 10, 7.6F);
            else p.text(p.fit(value, 7.6F, false, fw - (arrow || setting instanceof Setting.Color ? 20 : 9)), f + 5, y + 7, 7.6F, Painter.WHITE, false);
        }
    }

    private static String enumLabel(Enum<?> value) {
        // For example, DARK_MODE becomes "dark mode".
        return value.name().toLowerCase(Locale.ROOT).replace('_', ' ');
    }

    private static String number(double value) {
        // Values within 0.0001 of a whole number print as integers. Others print with two decimals
        // and one trailing zero dropped, so 2.5 becomes "2.50" and then "2.5".
        if (Math.abs(value - Math.round(value)) < 0.0001) return Long.toString(Math.round(value));
        return String.format(Locale.ROOT, "%.2f", value).replaceFirst("0$", "");
    }

    private void slider(float x, float y, float w, float low, float high, String value, boolean range) {
        p.text(value, x + w - p.width(value, 6.7F, false), y + 1, 6.7F, Painter.SILVER, false);
        // A Number passes low 0, so its fill runs from the track start to the thumb; only a range
        // draws the lower thumb.
        float l = x + 4, span = w - 8, a = l + low * span, b = l + high * span;
        p.box(l, y + 14, span, 2, 1, 0xFF414141);
        p.box(a, y + 14, b - a, 2, 1, 0xFFB8B8B8);
        if (range) p.box(a - 2.75F, y + 12.25F, 5.5F, 5.5F, 3, Painter.WHITE);
        p.box(b - 2.75F, y + 12.25F, 5.5F, 5.5F, 3, Painter.WHITE);
    }

    static void toggle(Painter p, float x, float y, float on) {
        p.surface(x, y, 17.5F, 8.4F, 4.2F, Painter.blend(0xFF171717, 0xFF535353, on), 0.57F, 0);
        // on runs from 0 to 1, blending the colors and sliding the thumb up to 9.1 pixels right.
        float thumb = x + 1.05F + 9.1F * on;
        p.box(thumb, y + 1.72F, 6.5F, 6.35F, 3.2F, Painter.alpha(0xFF090909, 0.44F + 0.29F * on));
        p.surface(thumb, y + 0.93F, 6.35F, 6.35F, 3.2F, Painter.blend(0xFF747474, 0xFFEDEDED, on), 0.54F, 0);
    }

    boolean click(Setting<?> setting, float x, float y, float w, double mx, double my, int button) {
        if (!hit(mx, my, x, y, w, H)) return false;
        // A right click, or a left click in the last 12 pixels where the reset icon is drawn,
        // first clears all interaction state and then resets the setting.
        if (button == 1 || (button == 0 && mx >= x + w - 12)) {
            clear();
            setting.reset();
            changed.run();
            return true;
        }
        // Other buttons are consumed without any action.
        if (button != 0) return true;
        float f = field(x, w), fw = fieldWidth(w);
        // Clicking inside a text field that is already being edited moves the caret instead of
        // reopening the editor.
        if (setting instanceof Setting.Text text && focused == setting && editor.active() && mx >= f) {
            editor.place(p, mx - f - 5, 7.6F);
            return true;
        }
        blur();
        if (setting instanceof Setting.Toggle t) {
            t.set(!t.get());
            changed.run();
        } else if (mx >= f - 2) {
            if (setting instanceof Setting.Number || setting instanceof Setting.Range) {
                fieldX = f;
                fieldW = fw;
                activeDrag = setting;
                if (setting instanceof Setting.Range r) {
                    double at = (mx - f - 4) / (fw - 8);
                    // The nearer thumb is chosen and a tie goes to the lower one: with thumbs at
                    // 0.2 and 0.6, a click at 0.4 moves the lower thumb.
                    lowerThumb = Math.abs(at - r.fraction(r.get().low())) <= Math.abs(at - r.fraction(r.get().high()));
                }
                // Applying the drag right away makes the clicked position take effect without any
                // mouse movement.
                drag(mx);
            } else if (setting instanceof Setting.Key k) capture(k);
            else if (setting instanceof Setting.Text t) {
                focused = t;
                editor.open(t.get(), t.limit, value -> {
                    t.set(value);
                    changed.run();
                }, true);
            } else {
                // The reveal track is reset only when a different setting's popup opens.
                if (popup != setting) reveal.jump(false);
                popup = setting;
                popupOpen = true;
                optionsScroll.clear();
                if (setting instanceof Setting.EnumChoice<?> choice) {
                    enumCursor = choice.get().ordinal();
                    // This scrolls so the current option is visible: cursor 8 gives 45, showing
                    // rows 3 to 8.
                    optionsScroll.target = optionsScroll.position = Math.max(0, enumCursor - 5) * 15;
                }
                if (setting instanceof Setting.Color c) {
                    focused = c;
                    editor.open(c.hex(), 7, value -> {
                        // Only "#" followed by six hex digits is applied; any other text leaves
                        // the color unchanged.
                        if (value.matches("#[\\da-fA-F]{6}")) {
                            c.set(Integer.parseInt(value.substring(1), 16));
                            changed.run();
                        }
                    }, true);
                }
            }
        }
        return true;
    }

    void paintPopup(float minX, float maxX, float minY, float maxY, double dt, double duration, double mx, double my) {
        if (popup == null) return;
        // A popup whose row was not painted this frame, for example because it was scrolled out of
        // view, is closed.
        if (popupOpen && !anchored) dismissPopup();
        float a = reveal.advance(popupOpen, dt, duration);
        if (a <= 0.001F) return;
        boolean color = popup instanceof Setting.Color;
        int count = popup instanceof Setting.Choice c ? c.options.size() : popup instanceof Setting.Multi m ? m.options.size() : popup instanceof Setting.EnumChoice<?> e ? e.count() : 0;
        if (anchored) {
            // The color popup is at least 107 wide, and no popup is ever wider than the bounds.
            popupW = Math.min(maxX - minX, color ? Math.max(popupW, 107) : popupW);
            popupX = Math.clamp(popupX, minX, maxX - popupW);
            popupH = color ? 82 : Math.min(6, count) * 15 + 8;
            // Opens below the row, or above it when below would pass maxY, then clamps into
            // bounds. A list is at most 6 rows plus 8 padding, and popupMaxScroll is the 15-pixel
            // height of the rows beyond six.
            popupY = Math.clamp(hintAnchor + 20 + popupH > maxY ? hintAnchor - popupH : hintAnchor + 20, minY, maxY - popupH);
            popupMaxScroll = Math.max(0, count - 6) * 15;
        }
        optionsScroll.advance(dt, popupMaxScroll, duration == 0);
        // Only the clip height grows with the reveal value, so the full-size popup is uncovered
        // from the top down.
        float x = popupX, y = popupY, w = popupW, h = popupH * a;
        p.layer();
        // The outer clip animates the reveal, and the inner clip keeps rows inside the 4-pixel
        // padding. The two unclip calls at the end pop both clips.
        p.clip(x - 10, y - 1, w + 20, h + 1);
        p.surface(x, y, w, popupH, 6, 0xFF171717, 0.5F, 0.55F);
        p.clip(x + 4, y + 4, w - 8, popupH - 8);
        // Drawing starts at the first row that is partly scrolled into view and stops at the first
        // row whose top is past the bottom padding.
        if (!color) for (int i = (int) (optionsScroll.position / 15); i < count; i++) {
            float yy = y + 4 + i * 15 - optionsScroll.position;
            if (yy >= y + popupH - 4) break;
            String label = popup instanceof Setting.Choice c ? c.options.get(i) : popup instanceof Setting.Multi m ? m.options.get(i) : enumLabel(((Setting.EnumChoice<?>) popup).option(i));
            boolean selected = popup instanceof Setting.Choice c ? c.get().equals(label) : popup instanceof Setting.Multi m ? m.get().contains(label) : ((Setting.EnumChoice<?>) popup).get().ordinal() == i;
            // A row is shaded when hovered, when selected, or when it holds the enum keyboard
            // cursor.
            if (hit(mx, my, x + 4, yy, w - 8, 15) || selected || popup instanceof Setting.EnumChoice<?> && i == enumCursor) p.box(x + 4, yy, w - 8, 15, 3, 0xFF303030);
            p.text(p.fit(label, 8, false, w - 22), x + 9, yy + 3.5F, 8, Painter.WHITE, selected);
            if (selected) p.icon("check", x + w - 16, yy + 2, 10, Painter.SILVER);
        } else {
            Setting.Color c = (Setting.Color) popup;
            // 24 swatches are laid out in 3 rows of 8.
            for (int i = 0; i < 24; i++) {
                int rgb = palette(i);
                float xx = x + 7 + i % 8 * 11.5F, yy = y + 7 + i / 8 * 12;
                p.box(xx, yy, 9, 9, 2, 0xFF000000 | rgb);
                // The check mark's color is chosen by comparing the packed RGB integer with
                // 0x777777.
                if (rgb == c.get()) p.icon("check", xx, yy, 9, rgb > 0x777777 ? 0xFF121212 : Painter.WHITE);
            }
            p.text("HEX", x + 8, y + 54, 7, Painter.MUTED, true);
            p.box(x + 32, y + 47, w - 40, 24, 4, 0xFF303030);
            if (editor.active() && focused == c) editor.paint(p, x + 38, y + 54, w - 51, 8);
            else p.text(c.hex(), x + 38, y + 54, 8, Painter.WHITE, false);
        }
        p.unclip();
        p.unclip();
    }

    boolean popupClick(double x, double y, int button) {
        if (!popupOpen) return false;
        float px = popupX, py = popupY;
        // The hit area uses the revealed height, so during the opening animation only the visible
        // part counts. A click outside closes the popup and is still consumed.
        if (!hit(x, y, px, py, popupW, popupH * reveal.value())) {
            dismissPopup();
            return true;
        }
        if (button != 0) return true;
        if (popup instanceof Setting.Color c) {
            for (int i = 0; i < 24; i++) if (hit(x, y, px + 7 + i % 8 * 11.5F, py + 7 + i / 8 * 12, 9, 9)) {
                c.set(palette(i));
                // After a swatch is picked, the editor is reopened with the new hex value so the
                // text matches it.
                editor.open(c.hex(), 7, value -> {
                    if (value.matches("#[\\da-fA-F]{6}")) {
                        c.set(Integer.parseInt(value.substring(1), 16));
                        changed.run();
                    }
                }, true);
                changed.run();
                break;
            }
            if (hit(x, y, px + 32, py + 47, popupW - 40, 24)) editor.place(p, x - px - 38, 8);
            return true;
        }
        if (hit(x, y, px + 4, py + 4, popupW - 8, popupH - 8)) {
            // The row index includes the scroll offset: py 100, y 140 and scroll 30 give (36 + 30)
            // / 15 = 4.
            int i = (int) ((y - py - 4 + optionsScroll.position) / 15);
            if (popup instanceof Setting.Choice c && i < c.options.size()) {
                c.set(c.options.get(i));
                changed.run();
                dismissPopup();
            }
            // A multi-select stays open so that several options can be toggled.
            if (popup instanceof Setting.Multi m && i < m.options.size()) {
                m.toggle(m.options.get(i));
                changed.run();
            }
            if (popup instanceof Setting.EnumChoice<?> e && i < e.count()) {
                e.select(i);
                changed.run();
                dismissPopup();
            }
        }
        return true;
    }

    boolean popupScroll(double vertical) {
        if (!popupOpen) return false;
        // Each unit of the scroll amount moves the list 18 pixels, and a positive amount lowers
        // the offset.
        optionsScroll.move(-vertical * 18, popupMaxScroll);
        return true;
    }

    private static int palette(int i) {
        if (i < 8) {
            // The first row holds eight grays with equal channels, from 30 up to 254 in steps of
            // 32.
            int n = 30 + i * 32;
            return n << 16 | n << 8 | n;
        }
        // The second and third rows use eight evenly spaced hues, lighter and less saturated in
        // the second row. The mask drops the alpha byte that HSBtoRGB sets.
        return Color.HSBtoRGB(i % 8 / 8F, i < 16 ? 0.38F : 0.73F, i < 16 ? 0.92F : 0.79F) & 0xFFFFFF;
    }
}
