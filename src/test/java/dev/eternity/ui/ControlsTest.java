/*
 * Exercises each kind of setting control in the workspace tray through the Ui helper. A right
 * click on a module row (button 1) puts that module's settings in the tray. Clicks, drags, keys
 * and typed characters then reach the screen. Values are read back from the Setting objects, and
 * for the slider also from the saved profile, which shows when the value is written.
 */
package dev.eternity.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import dev.eternity.Fixture;
import dev.eternity.model.Category;
import dev.eternity.model.Setting;

import net.minecraft.class_11909;

import org.junit.jupiter.api.Test;

/** Settings edited in the workspace's tray (WorkspaceScreenTest.Ui), as Controls lays them out. */
class ControlsTest {
    private final WorkspaceScreenTest.Ui ui = new WorkspaceScreenTest.Ui();

    /**
     * Reads the number the active profile holds; WorkspaceScreenTest.saved first lets the
     * configuration write any pending change.
     */
    private double saved(String module, String setting) throws Exception {
        return WorkspaceScreenTest.saved(ui.f, "modules", module).getAsJsonObject("settings").get(setting).getAsDouble();
    }

    @Test
    void sliderIsSavedOnReleaseToggleFlipsAndBothReset() throws Exception {
        ui.row(Category.COMBAT, 1, 1, 0);
        Setting.Number delay = ui.f.setting("auto_totem", "delay_ticks");
        // Pressing at the left end of setting 0's track starts a drag. Moving to x 500, past the
        // 62.25-unit track, gives 20, while the profile still holds 5 until the release.
        ui.press(355.73, 316, 0, 0);
        ui.screen.method_25403(new class_11909(500, 316, 0, 0), 144, 0);
        assertEquals(20.0, delay.get());
        assertEquals(5, saved("auto_totem", "delay_ticks"));
        ui.release(500, 316);
        assertEquals(20, saved("auto_totem", "delay_ticks"));
        // Setting 2 is in the tray's second line on the left, at y 316 + 23.
        ui.setting(2, 0, 0);
        Setting.Toggle replace = ui.f.setting("auto_totem", "replace_offhand");
        assertEquals(true, replace.get());
        // Button 1 resets a setting to its default, so the toggle that the left click turned on is
        // off again.
        ui.setting(2, 0, 1);
        assertFalse(replace.get());
        // A left click on the reset icon, the row's last 12 units, resets too.
        ui.click(430, 316, 0, 0);
        assertEquals(5.0, delay.get());
    }

    @Test
    void choiceAndEnumChoiceArePickedFromTheirPopups() {
        ui.row(Category.WORLD, 0, 1, 0);
        Setting.Choice style = ui.f.setting("weather", "style");
        ui.setting(0, 0, 0);
        // This picks an entry from the popup that setting 0 opened below itself.
        ui.click(372, 351, 0, 0);
        assertEquals("Ash", style.get());
        // Button 1 restores the default, "Flurries", as it does for the other kinds.
        ui.setting(0, 0, 1);
        assertEquals("Flurries", style.get());

        ui.row(Category.PLAYER, 0, 1, 0);
        Setting.EnumChoice<?> worlds = ui.f.setting("auto_eat", "worlds");
        ui.setting(1, 0, 0);
        ui.click(540, 351, 0, 0);
        assertEquals("PRIVATE_ONLY", worlds.get().name());
        // The arrows move through the open list, wrapping, and Enter picks.
        ui.setting(1, 0, 0);
        // 264 is GLFW's Down key and 257 its Enter key.
        ui.key(264, 0);
        ui.key(257, 0);
        assertEquals("ANY_WORLD", worlds.get().name());
    }

    @Test
    void textIsEditedKeyCapturedAndColorSetByCompleteHexOnly() throws Exception {
        // VISUAL row 7 is name_hider, whose alias is the tray's first setting.
        ui.row(Category.VISUAL, 7, 1, 0);
        Setting.Text alias = ui.f.setting("name_hider", "alias");
        ui.setting(0, 0, 0);
        ui.type("Bob");
        assertEquals("Bob", alias.get());
        ui.setting(0, 0, 1);
        assertEquals("Player", alias.get());

        ui.row(Category.COMBAT, 6, 1, 0);
        Setting.Key action = ui.f.setting("anchor_placer", "action");
        ui.setting(0, 0, 0);
        // Only the captured key reads "press a key"; the module's own key box keeps its label.
        String drawn = Fixture.drawn("press a key", context -> ui.screen.method_25394(context, 0, 0, 0));
        // With a limit of -1, split keeps trailing empty parts, so the number of parts minus one
        // counts every occurrence, even one at the very end.
        assertEquals(1, drawn.split("text=press a key", -1).length - 1);
        // 82 is GLFW's R key, which becomes the binding.
        ui.key(82, 0);
        assertEquals(82, action.get());

        // One wheel notch down brings ambience's row under (300, 267.8), and button 1 opens its
        // settings.
        ui.screen.method_25401(300, 200, 0, -1);
        ui.render();
        ui.click(300, 267.8, 1, 0);
        Setting.Color tint = ui.f.setting("ambience", "sky_tint");
        ui.setting(0, 0, 0);
        // "#12" is not a complete hex colour, so the tint keeps 0xDCE7FF; only after "3456"
        // completes "#123456" does it change.
        ui.type("#12");
        assertEquals(0xDCE7FF, tint.get());
        ui.type("3456");
        assertEquals(0x123456, tint.get());
        // 256 is Escape; it closes the editor before the reset click.
        ui.key(256, 0);
        ui.setting(0, 0, 1);
        assertEquals(0xDCE7FF, tint.get());
    }
}
