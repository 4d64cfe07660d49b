/*
 * Exercises Configuration's profile storage in a temporary folder. start builds a Configuration
 * over the shared workspace and modules, then lets initialize load the active profile. A restart
 * is simulated by making a new Fixture and starting again. The tests call changed() and then
 * initialize before restarting, and the restart sees the edits. Profiles are duplicated, selected
 * and deleted by name, and a broken file loads as defaults. The workspace screen's profiles page
 * drives the same operations by clicks.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;
import dev.eternity.ui.WorkspaceScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_11905;
import net.minecraft.class_11909;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationTest {
    private final Fixture f = new Fixture();
    @TempDir Path dir;

    /** A start on the folder: the first tick loads the active profile. */
    private Configuration start() {
        Configuration config = new Configuration(dir, Fixture.MOD.workspace, Fixture.MOD.modules);
        config.initialize(f.client);
        return config;
    }

    @Test
    void changesSurviveARestart() {
        Configuration config = start();
        f.enable("sprint");
        f.<Setting.Number>setting("chest_stealer", "delay_ticks").set(9.0);
        config.changed();
        config.initialize(f.client);
        // Read before the restart so that an untouched value can be compared after it.
        double opacity = f.<Setting.Number>setting("jump_circles", "opacity").get();
        new Fixture();
        start();
        assertEquals(opacity, f.<Setting.Number>setting("jump_circles", "opacity").get(), 1e-9);
        assertTrue(f.module("sprint").enabled());
        assertEquals(9.0, f.<Setting.Number>setting("chest_stealer", "delay_ticks").get());
    }

    @Test
    void profilesAreDuplicatedSelectedAndDeletedOnDisk() {
        Configuration config = start();
        f.enable("sprint");
        assertTrue(config.duplicate("pvp"));
        // Default is refused though the existing profile is lowercase default; blank names and
        // names with a slash fail too.
        assertFalse(config.duplicate("Default"));
        assertFalse(config.duplicate("  "));
        assertFalse(config.duplicate("a/b"));
        assertEquals(List.of("default", "pvp"), config.names());
        config.select("pvp", f.client);
        Fixture.MOD.modules.set(f.module("sprint"), false, f.client);
        config.changed();
        config.initialize(f.client);

        config = start();
        assertEquals("pvp", config.active());
        // The active pvp profile has sprint off while default still has it on, so each profile
        // keeps its own module state.
        assertFalse(f.module("sprint").requested());
        config.select("default", f.client);
        assertTrue(f.module("sprint").requested());
        config.select("pvp", f.client);
        // Deleting the active profile falls back to default, and the restart still sees it gone.
        config.delete("pvp", f.client);
        assertEquals("default", config.active());
        config = start();
        assertEquals(List.of("default"), config.names());
        assertEquals("default", config.active());
    }

    @Test
    void corruptProfileLoadsAsDefaults() throws Exception {
        Files.createDirectories(dir.resolve("profiles"));
        // A truncated document; start must still be ready and drop the sprint enabled just before.
        Files.writeString(dir.resolve("profiles/default.json"), "{\"modules\": [");
        f.enable("sprint");
        assertTrue(start().ready());
        assertFalse(f.module("sprint").requested());
    }

    /** Clicks the workspace at a point of its 720x405 canvas, as laid out on the 854x480 stand-in window. */
    private static void click(WorkspaceScreen screen, double x, double y) {
        // The canvas scales by the smaller ratio, 480/405 at about 1.185 against 854/720 at about
        // 1.186, and is centred on 427, 240.
        float scale = Math.min(854 / 720f, 480 / 405f);
        screen.method_25402(new class_11909((x - 360) * scale + 427, (y - 202.5) * scale + 240, 0, 0), false);
        screen.method_25394(new class_332(), 0, 0, 0);
    }

    @Test
    void profilesPageDuplicatesAndSelects() {
        Configuration config = Fixture.MOD.config;
        Fixture.MOD.workspace.reduced.set(true);
        WorkspaceScreen screen = new WorkspaceScreen(Fixture.MOD, null);
        f.client.method_1507(screen);
        screen.method_25394(new class_332(), 0, 0, 0);
        try {
            // The first three clicks and the typed text create pvp, as names shows, and the click
            // at 250, 183 selects it.
            click(screen, 446, 56);
            click(screen, 480, 160);
            "pvp".codePoints().forEach(c -> screen.method_25400(new class_11905(c, 0)));
            click(screen, 480, 186);
            assertEquals(List.of("default", "pvp"), config.names());
            click(screen, 250, 183);
            assertEquals("pvp", config.active());
        } finally {
            // This config belongs to the static Fixture.MOD, so pvp is removed even when an
            // assertion fails.
            config.delete("pvp", f.client);
        }
    }
}
