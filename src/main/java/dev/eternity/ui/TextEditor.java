/*
 * Holds the state of a single-line text field: value, a cursor and selection anchor as UTF-16
 * indices, a code-point limit and a change callback. open arms it, active reports whether a
 * callback is set, and close disarms it. Typing, deletion, cut and paste all go through insert,
 * which replaces the selected range and calls the callback. place maps a click position to a
 * character boundary, and paint draws the text scrolled so the cursor stays visible, plus the
 * selection and a blinking caret.
 */
package dev.eternity.ui;

import java.util.function.Consumer;

import net.minecraft.class_11908;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

final class TextEditor {
    String value = "";
    int cursor, anchor;
    private int limit;
    private Consumer<String> changed;
    private float offset;

    /**
     * With select set, the whole text starts selected, so the first typed character replaces it.
     */
    void open(String value, int limit, Consumer<String> changed, boolean select) {
        this.value = value;
        this.limit = limit;
        this.changed = changed;
        cursor = value.length();
        anchor = select ? 0 : cursor;
        offset = 0;
    }

    boolean active() {
        return changed != null;
    }

    void close() {
        changed = null;
    }

    private void insert(String text) {
        StringBuilder plain = new StringBuilder();
        // ISO control characters such as newlines and tabs are dropped, which matters for pasted
        // text.
        text.codePoints().filter(c -> !Character.isISOControl(c)).forEach(plain::appendCodePoint);
        int lo = Math.min(anchor, cursor);
        int hi = Math.max(anchor, cursor);
        // The allowance is the limit minus the code points kept outside the selection: limit 10
        // and "abcdefgh" with "cd" selected leave 6 kept, so 4 may be inserted.
        int allowed = limit - value.codePointCount(0, lo) - value.codePointCount(hi, value.length());
        // If the value is already over the limit, allowed goes negative and clamps to 0, so the
        // selection is still deleted but nothing is added.
        int count = Math.min(Math.max(0, allowed), plain.codePointCount(0, plain.length()));
        String replacement = plain.substring(0, plain.offsetByCodePoints(0, count));
        value = value.substring(0, lo) + replacement + value.substring(hi);
        anchor = cursor = lo + replacement.length();
        // The callback fires on every insert, even an empty one that changes nothing.
        changed.accept(value);
    }

    void type(String chars) {
        if (active()) insert(chars);
    }

    private void move(int next, boolean select) {
        cursor = next;
        if (!select) anchor = next;
    }

    private int prev() {
        return cursor == 0 ? 0 : value.offsetByCodePoints(cursor, -1);
    }

    private int next() {
        return cursor == value.length() ? cursor : value.offsetByCodePoints(cursor, 1);
    }

    boolean key(class_11908 input, class_310 client) {
        int key = input.comp_4795();
        // Super is treated like Control for shortcuts.
        boolean ctrl = (input.comp_4797() & (GLFW.GLFW_MOD_CONTROL | GLFW.GLFW_MOD_SUPER)) != 0;
        boolean shift = (input.comp_4797() & GLFW.GLFW_MOD_SHIFT) != 0;
        if (ctrl) {
            switch (key) {
                case GLFW.GLFW_KEY_A -> {
                    anchor = 0;
                    cursor = value.length();
                    return true;
                }
                case GLFW.GLFW_KEY_C, GLFW.GLFW_KEY_X -> {
                    if (anchor != cursor) {
                        client.field_1774.method_1455(value.substring(Math.min(anchor, cursor), Math.max(anchor, cursor)));
                        // Cut deletes the selection by inserting an empty string over it.
                        if (key == GLFW.GLFW_KEY_X) insert("");
                    }
                    return true;
                }
                case GLFW.GLFW_KEY_V -> {
                    insert(client.field_1774.method_1460());
                    return true;
                }
            }
        }
        switch (key) {
            // Without Shift, an existing selection collapses to its left end instead of the cursor
            // stepping one character.
            case GLFW.GLFW_KEY_LEFT -> move(!shift && cursor != anchor ? Math.min(cursor, anchor) : prev(), shift);
            case GLFW.GLFW_KEY_RIGHT -> move(!shift && cursor != anchor ? Math.max(cursor, anchor) : next(), shift);
            case GLFW.GLFW_KEY_HOME -> move(0, shift);
            case GLFW.GLFW_KEY_END -> move(value.length(), shift);
            case GLFW.GLFW_KEY_BACKSPACE -> {
                // With no selection, the anchor is widened one code point back so insert("")
                // deletes it; at position 0 nothing is removed.
                if (anchor == cursor) anchor = prev();
                insert("");
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (anchor == cursor) anchor = next();
                insert("");
            }
            // Unhandled keys, including Control combinations not matched above, return false so
            // the caller can use them.
            default -> {
                return false;
            }
        }
        return true;
    }

    void place(Painter painter, double localX, float size) {
        // offset is added because the text is drawn shifted left by offset.
        float at = (float) localX + offset;
        int i = 0;
        while (i < value.length()) {
            int end = value.offsetByCodePoints(i, 1);
            // The boundary is chosen at each character's midpoint: a character spanning 10–16 px
            // with a click at 12 is before the midpoint 13, so the cursor goes before it.
            if (at < (painter.width(value.substring(0, end), size, false) + painter.width(value.substring(0, i), size, false)) / 2) break;
            i = end;
        }
        anchor = cursor = i;
    }

    void paint(Painter painter, float x, float y, float w, float size) {
        float pen = painter.width(value.substring(0, cursor), size, false);
        // Clamps the scroll so the caret stays between the left edge and 2 px before the right
        // edge: pen 150 and w 100 allow an offset of 52 to 150.
        offset = Math.clamp(offset, Math.max(0, pen - w + 2), pen);
        painter.clip(x, y - 1, w, size + 3);
        if (cursor != anchor) {
            float anchorPen = painter.width(value.substring(0, anchor), size, false);
            painter.box(x + Math.min(anchorPen, pen) - offset, y, Math.abs(anchorPen - pen), size + 1, 1, 0xFF4A4A4A);
        }
        painter.text(value, x - offset, y, size, Painter.WHITE, false);
        // The caret blinks, toggling every half second based on nanoTime.
        if (System.nanoTime() / 500_000_000L % 2 == 0) painter.line(x + pen - offset, y + 1, .6f, size, Painter.WHITE);
        painter.unclip();
    }
}
