/*
 * Drives the HUD editor with mouse and key events and reads card positions from the live
 * HudLayout.Placement for FPS. mouse maps phase 0, 1 and 2 to press, drag and release, and a
 * release also renders a frame. The constructor opens the editor, renders it and clicks the FPS
 * button, so each test starts with the FPS card on. savedX reads the x that the active profile
 * stores for the card.
 */
package dev.eternity.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_332;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

/** The editor in the default 854x480 window: its bar's FPS button is at (320, 437). */
class HudEditorScreenTest {
    private final Fixture f = new Fixture();
    private final class_442 parent = new class_442();
    private final HudEditorScreen screen = new HudEditorScreen(Fixture.MOD, parent);
    private final HudLayout.Placement fps = Fixture.MOD.workspace.hud.item(HudLayout.Widget.FPS);

    HudEditorScreenTest() {
        f.client.method_1507(screen);
        screen.method_25394(new class_332(), 0, 0, 0);
        click(320, 437);
        Fixture.MOD.config.initialize(f.client);
    }

    private void mouse(int phase, double x, double y, int mods) {
        class_11909 at = new class_11909(x, y, 0, mods);
        if (phase == 0) screen.method_25402(at, false);
        if (phase == 1) screen.method_25403(at, 0, 0);
        if (phase == 2) {
            screen.method_25406(at);
            screen.method_25394(new class_332(), 0, 0, 0);
        }
    }

    private void click(double x, double y) {
        mouse(0, x, y, 0);
        mouse(2, x, y, 0);
    }

    private float savedX() throws Exception {
        return WorkspaceScreenTest.saved(f, "workspace", "hud").getAsJsonObject("FPS").get("x").getAsFloat();
    }

    @Test
    void toggledCardDragsWithSnapOrShiftAndIsSavedOnRelease() throws Exception {
        assertTrue(f.module("fps").enabled());
        // 716 is the card's default left edge; the reset checks below return it here.
        assertEquals(716, fps.left);
        mouse(0, 726, 156, 0);
        mouse(1, 376, 211, 0);
        // 366 lies within 5 of the centred position; 201 snaps to the 4-unit grid.
        assertEquals(364, fps.left, 0.01);
        assertEquals(200, fps.top, 0.01);
        // During the drag the profile still holds -1; only the release writes the new x.
        assertEquals(-1, savedX());
        mouse(2, 376, 211, 0);
        // The snapped card is centred, so its x is saved as the share 0.5.
        assertEquals(0.5, savedX(), 1e-6);
        mouse(0, 374, 210, 0);
        // With Shift held (mods 1) nothing snaps: a move of 3 each way from (364, 200) lands
        // exactly on (367, 203).
        mouse(1, 377, 213, 1);
        assertEquals(367, fps.left, 0.01);
        assertEquals(203, fps.top, 0.01);
    }

    @Test
    void resizesByCornerAndWheelWithinLimitsNudgesResetsAndIsDone() {
        mouse(0, 838, 181, 0);
        mouse(1, 901, 181, 0);
        mouse(2, 901, 181, 0);
        assertEquals(1.5f, fps.scale());
        // Each notch adds 0.05 (one notch after the reset below gives 1.05). Seven notches from
        // 1.5 would reach 1.85, but the scale stops at 1.8; thirty notches down stop at 0.6.
        for (int i = 0; i < 7; i++) screen.method_25401(100, 100, 0, 1);
        assertEquals(1.8f, fps.scale());
        for (int i = 0; i < 30; i++) screen.method_25401(100, 100, 0, -1);
        assertEquals(0.6f, fps.scale());
        float left = fps.left, top = fps.top;
        // 262 is GLFW's Right key and 264 its Down key; with Shift (mods 1) a nudge moves 5 units
        // instead of 1.
        screen.method_25404(new class_11908(262, 0, 0));
        screen.method_25404(new class_11908(264, 0, 1));
        assertEquals(left + 1, fps.left, 0.01);
        assertEquals(top + 5, fps.top, 0.01);
        // On the bar, (300, 458) is "Reset selected", (420, 458) "Reset all" and (540, 458)
        // "Done", which returns to the parent screen.
        click(300, 458);
        assertEquals(1f, fps.scale());
        assertEquals(716, fps.left);
        screen.method_25401(100, 100, 0, 1);
        // With nothing selected "Reset selected" does nothing; "Reset all" still resets.
        click(100, 100);
        click(300, 458);
        assertEquals(1.05f, fps.scale());
        click(420, 458);
        assertEquals(1f, fps.scale());
        click(540, 458);
        assertSame(parent, f.client.field_1755);
    }
}
