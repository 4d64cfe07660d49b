/*
 * Edits name_hider's alias through the workspace tray with GLFW key codes and typed characters. It
 * checks caret keys, a Shift selection, copy, cut and paste through the client's field_1774
 * clipboard, and the length limit. keys sends each key with the same modifiers, and a frame is
 * rendered after every key.
 */
package dev.eternity.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.eternity.model.Category;
import dev.eternity.model.Setting;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The editor of a text setting in the workspace's tray (WorkspaceScreenTest.Ui). */
class TextEditorTest {
    private final WorkspaceScreenTest.Ui ui = new WorkspaceScreenTest.Ui();
    private final Setting.Text alias = ui.f.setting("name_hider", "alias");

    private void keys(int mods, int... keys) {
        for (int key : keys) ui.key(key, mods);
    }

    @Test
    void editsWithinItsLimitBySelectionKeysAndTheClipboard() {
        ui.row(Category.VISUAL, 7, 1, 0);
        ui.setting(0, 0, 0);
        keys(GLFW.GLFW_MOD_CONTROL, GLFW.GLFW_KEY_C);
        assertEquals("Player", ui.f.client.field_1774.clipboard);
        ui.type("abc");
        // Copying "Player" whole and then typing "abc" over it shows the editor opens with all its
        // text selected. Home and Delete leave "bc", and End and Backspace leave "b".
        keys(0, GLFW.GLFW_KEY_HOME, GLFW.GLFW_KEY_DELETE, GLFW.GLFW_KEY_END, GLFW.GLFW_KEY_BACKSPACE);
        assertEquals("b", alias.get());
        keys(GLFW.GLFW_MOD_CONTROL, GLFW.GLFW_KEY_V);
        assertEquals("bPlayer", alias.get());
        keys(0, GLFW.GLFW_KEY_HOME);
        keys(GLFW.GLFW_MOD_SHIFT, GLFW.GLFW_KEY_RIGHT);
        keys(GLFW.GLFW_MOD_CONTROL, GLFW.GLFW_KEY_X);
        assertEquals("Player", alias.get());
        assertEquals("b", ui.f.client.field_1774.clipboard);
        ui.f.client.field_1774.clipboard = "abcdefghijklmnopqrstuvwxyz0123";
        // Ctrl+A and then Ctrl+V replace everything with the 30-character clipboard, but only its
        // first 24 characters are kept. The "!" typed at Home is then refused, so 24 is the limit.
        keys(GLFW.GLFW_MOD_CONTROL, GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_V);
        keys(0, GLFW.GLFW_KEY_HOME);
        ui.type("!");
        assertEquals("abcdefghijklmnopqrstuvwx", alias.get());
    }
}
