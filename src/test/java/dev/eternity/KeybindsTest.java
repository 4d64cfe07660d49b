/*
 * Drives Keybinds.press as KeyboardMixin would while no account is signed in. It checks that key
 * 260 opens the account screen over the title, does nothing before the configuration is ready, and
 * closes an open workspace, while module keys and shortcuts are left to the game. It also checks
 * label for F keys, unbound keys, shift and codes without a name.
 */
package dev.eternity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.model.Configuration;
import dev.eternity.model.Setting;
import dev.eternity.ui.AccountScreen;
import dev.eternity.ui.WorkspaceScreen;

import java.nio.file.Files;

import net.minecraft.class_11908;
import net.minecraft.class_332;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

/** Keys as KeyboardMixin hands them over, signed out: the account gate stays in force. */
class KeybindsTest {
    private final Fixture f = new Fixture();
    private final class_442 title = new class_442();

    private boolean press(int key) {
        // Action 1 is a GLFW press; scancode and modifiers are 0.
        return Keybinds.press(f.client, f.client.window.handle, 1, new class_11908(key, 0, 0));
    }

    @Test
    void menuKeyOpensTheAccountScreenOverTheTitleOnly() {
        f.client.method_1507(title);
        assertTrue(press(260));
        AccountScreen account = assertInstanceOf(AccountScreen.class, f.client.field_1755);
        // A second press returns false and keeps the same screen, so no second account screen is
        // stacked on top.
        assertFalse(press(260));
        assertSame(account, f.client.field_1755);
    }

    @Test
    void menuKeyOpensNothingBeforeTheConfigurationIsReady() throws Exception {
        Configuration ready = Fixture.MOD.config;
        // A Configuration that was never initialized, so ready() is false. The real one is put
        // back in finally so later tests still use it.
        Fixture.MOD.config = new Configuration(Files.createTempDirectory("eternity"), Fixture.MOD.workspace, Fixture.MOD.modules);
        try {
            assertTrue(press(260));
            // The press is still reported as handled even though no screen opens.
            assertNull(f.client.field_1755);
        } finally {
            Fixture.MOD.config = ready;
        }
    }

    @Test
    void menuKeyClosesAnOpenWorkspace() {
        f.client.method_1507(new WorkspaceScreen(Fixture.MOD, title));
        assertTrue(press(260));
        // Rendering once lets the workspace finish closing back to the title it covered.
        f.client.field_1755.method_25394(new class_332(), 0, 0, 0);
        assertSame(title, f.client.field_1755);
    }

    @Test
    void moduleKeysAndShortcutsAreLeftToTheGameWhileSignedOut() {
        f.module("sprint").key.set(71);
        f.enable("key_pearl");
        f.<Setting.Key>setting("key_pearl", "use_key").set(72);
        // Neither key is handled while signed out, and sprint stays off.
        assertFalse(press(71));
        assertFalse(f.module("sprint").enabled());
        assertFalse(press(72));
    }

    @Test
    void labelNamesFKeysUnboundAndSpecialKeys() {
        assertEquals("F12", Keybinds.label(301));
        assertEquals("unbound", Keybinds.label(-1));
        assertEquals("L SHIFT", Keybinds.label(340));
        // A code with no name falls back to "KEY" and its number.
        assertEquals("KEY 348", Keybinds.label(348));
    }
}
