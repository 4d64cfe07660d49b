/*
 * Tests the module workspace screen through Ui, which opens it as the program does and turns
 * layout coordinates into clicks, keys and typed characters. saved reads back what the
 * configuration writes to the active profile's JSON. The tests cover row clicks by mouse button
 * and modifier, key capture, search, collapsing and dragging panels, wheel scrolling, and the
 * settings and theme pages.
 */
package dev.eternity.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.eternity.Fixture;
import dev.eternity.Keybinds;
import dev.eternity.model.Category;
import dev.eternity.model.Setting;
import dev.eternity.model.Workspace;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

class WorkspaceScreenTest {
    /**
     * A workspace opened as the program opens it, in a 720x405 window so that one layout unit is
     * one pixel, with reduced motion so that every animation finishes within a frame.
     */
    static final class Ui {
        final Fixture f = new Fixture();
        final WorkspaceScreen screen = new WorkspaceScreen(Fixture.MOD, null);

        Ui() {
            Fixture.MOD.workspace.reduced.set(true);
            f.client.window.scaledWidth = 720;
            f.client.window.scaledHeight = 405;
            f.client.method_1507(screen);
            Fixture.MOD.config.changed();
            Fixture.MOD.config.initialize(f.client);
            render();
        }

        void render() {
            // This renders whatever screen the client shows now, so a screen that a click opens in
            // place of the workspace is drawn too.
            f.client.field_1755.method_25394(new class_332(), 0, 0, 0);
        }

        void press(double x, double y, int button, int mods) {
            screen.method_25402(new class_11909(x, y, button, mods), false);
        }

        void release(double x, double y) {
            screen.method_25406(new class_11909(x, y, 0, 0));
            render();
        }

        void click(double x, double y, int button, int mods) {
            press(x, y, button, mods);
            release(x, y);
        }

        /** Clicks row {@code row} of the category's panel, in the default layout. */
        void row(Category c, int row, int button, int mods) {
            // Panels start at x 91 and are 107.333 apart; rows start at y 140.8 and are 15.6
            // apart. For example, ordinal 1, row 2 is clicked at (198.333, 172).
            click(91 + c.ordinal() * 107.333, 140.8 + row * 15.6, button, mods);
        }

        /** Clicks tray setting i at a share {@code along} of its slider track. */
        void setting(int i, double along, int button) {
            // Settings sit two to a line, 170.02 apart across and 23 apart down. For example,
            // setting 3 at along 0.5 is clicked at (556.875, 339).
            click(355.73 + i % 2 * 170.02 + along * 62.25, 316 + i / 2 * 23, button, 0);
        }

        void key(int key, int mods) {
            screen.method_25404(new class_11908(key, 0, mods));
            render();
        }

        void type(String text) {
            text.codePoints().forEach(c -> screen.method_25400(new class_11905(c, 0)));
        }
    }

    /** The active profile on disk, after the configuration writes a pending change. */
    static JsonObject saved(Fixture f) throws Exception {
        Fixture.MOD.config.initialize(f.client);
        return JsonParser.parseString(Files.readString(FabricLoader.getInstance().getConfigDir()
            .resolve("eternity/profiles/" + Fixture.MOD.config.active() + ".json"))).getAsJsonObject();
    }

    static JsonObject saved(Fixture f, String section, String entry) throws Exception {
        return saved(f).getAsJsonObject(section).getAsJsonObject(entry);
    }

    @Test
    void rowClickTogglesAndSavesAltClickFavouritesFirst() throws Exception {
        Ui ui = new Ui();
        // A left click on a row toggles the module, and the profile records enabled at once.
        ui.row(Category.COMBAT, 1, 0, 0);
        assertTrue(ui.f.module("auto_totem").enabled());
        assertTrue(saved(ui.f, "modules", "auto_totem").get("enabled").getAsBoolean());
        // Alt (mods 4) marks no_miss_delay as a favourite instead of toggling it. Favourites are
        // listed first, so it moves to row 0, and the next plain click there enables it.
        ui.row(Category.COMBAT, 2, 0, 4); // Alt
        assertFalse(ui.f.module("no_miss_delay").enabled());
        ui.row(Category.COMBAT, 0, 0, 0);
        assertTrue(ui.f.module("no_miss_delay").enabled());
        assertTrue(saved(ui.f, "modules", "no_miss_delay").get("favorite").getAsBoolean());
    }

    @Test
    void rightClickOpensTheTrayAndMiddleClickBindsAKey() {
        Ui ui = new Ui();
        // Button 1 opens auto_totem's settings in the tray, where setting 2 is its replace_offhand
        // toggle.
        ui.row(Category.COMBAT, 1, 1, 0);
        ui.setting(2, 0, 0);
        assertTrue(ui.f.<Setting.Toggle>setting("auto_totem", "replace_offhand").get());
        var key = ui.f.module("anti_action").key;
        // A middle click (button 2) starts key capture for anti_action, and 71 (GLFW's G) becomes
        // its binding.
        ui.row(Category.COMBAT, 0, 2, 0);
        ui.key(71, 0);
        assertEquals(71, key.get());
        ui.row(Category.COMBAT, 0, 2, 0);
        // Escape (256) cancels the capture, so the 72 that follows is not bound and 71 stays.
        ui.key(256, 0);
        ui.key(72, 0);
        assertEquals(71, key.get());
        ui.row(Category.COMBAT, 0, 2, 0);
        // While a key is captured, the menu key is left to the workspace, which binds it.
        assertFalse(Keybinds.press(ui.f.client, 1, 1, new class_11908(260, 0, 0)));
        ui.key(260, 0);
        assertEquals(260, key.get());
        ui.row(Category.COMBAT, 0, 2, 0);
        // Backspace (259) clears the binding to -1.
        ui.key(259, 0);
        assertEquals(-1, key.get());
    }

    @Test
    void searchFiltersRowsAsTyped() {
        Ui ui = new Ui();
        // (570, 56) is the header's search box. Once "totem" is typed, auto_totem is COMBAT's
        // first row and anti_action is filtered out.
        ui.click(570, 56, 0, 0);
        ui.type("totem");
        ui.row(Category.COMBAT, 0, 0, 0);
        assertTrue(ui.f.module("auto_totem").enabled());
        assertFalse(ui.f.module("anti_action").enabled());
    }

    @Test
    void headerCollapsesOnRightClickAndDragsToSavedFractions() throws Exception {
        Ui ui = new Ui();
        // A right click on COMBAT's header collapses it, so row 0 no longer reaches anti_action.
        ui.click(60, 100, 1, 0);
        assertTrue(saved(ui.f, "workspace", "panels").getAsJsonObject("combat").get("collapsed").getAsBoolean());
        ui.row(Category.COMBAT, 0, 0, 0);
        assertFalse(ui.f.module("anti_action").enabled());
        ui.press(160, 100, 0, 0);
        ui.screen.method_25403(new class_11909(260, 150, 0, 0), 100, 50);
        ui.release(260, 150);
        JsonObject movement = saved(ui.f, "workspace", "panels").getAsJsonObject("movement");
        assertTrue(movement.get("positioned").getAsBoolean());
        // The drag moves the panel's left edge from 140.333 to 240.333 and its top from 83 to 133.
        // Each is stored as a share, of 602.667 across and of 347 down.
        assertEquals(240.333 / 602.667, movement.get("x").getAsDouble(), 1e-4);
        assertEquals(133 / 347.0, movement.get("y").getAsDouble(), 1e-4);
        // The panel is drawn where it was dropped: its first row now sits 100 right, 50 down.
        ui.click(260, 190.8, 0, 0);
        assertTrue(ui.f.module("sprint").enabled());
    }

    @Test
    void wheelScrollsThePanelList() {
        Ui ui = new Ui();
        // One notch down brings ambience's row under (300, 267.8).
        ui.screen.method_25401(300, 200, 0, -1);
        ui.render();
        ui.click(300, 267.8, 0, 0);
        assertTrue(ui.f.module("ambience").enabled());
    }

    @Test
    void settingsAndThemePagesChangeAndResetTheirSettings() {
        Ui ui = new Ui();
        Workspace ws = Fixture.MOD.workspace;
        // The panel is collapsed first so that the reset on the settings page can be seen
        // reopening it.
        ws.panels[0].collapsed = true;
        // (314, 56) opens the settings page, and the click at (375, 188) there sets speed to 2.0.
        ui.click(314, 56, 0, 0);
        ui.click(375, 188, 0, 0);
        assertEquals(2.0, ws.speed.get());
        ui.click(480, 248, 0, 0);
        assertFalse(ws.panels[0].collapsed);
        ui.click(380, 56, 0, 0);
        // The radius WorkspaceBlurMixin hands the game: 7 times Blur intensity, here 0.32, then 1.
        assertEquals(2, ui.screen.blurRadius());
        ui.click(375, 188, 0, 0);
        assertEquals(7, ui.screen.blurRadius());
        ui.click(375, 257, 0, 0);
        assertEquals(16.0, ws.radius.get());
        // The theme page's reset sets radius back to 9 but leaves speed, a settings-page value, at
        // 2.0.
        ui.click(480, 259, 0, 0);
        assertEquals(9.0, ws.radius.get());
        assertEquals(2.0, ws.speed.get());
        ui.click(314, 56, 0, 0);
        // On the settings page, (480, 275) opens the HUD editor in place of the workspace.
        ui.click(480, 275, 0, 0);
        assertInstanceOf(HudEditorScreen.class, ui.f.client.field_1755);
    }
}
