/*
 * Drives the free_camera module through its static FreeCamera entry points. afterInput consumes
 * the player's movement input and moves a separate camera point, and look turns only the camera's
 * angles. intercepts and look report false once the module is off or the client has no player. The
 * last test shows the camera also keeps the smooth_zoom key from taking effect while it
 * intercepts.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;
import dev.eternity.Keybinds;

import net.minecraft.class_10185;
import net.minecraft.class_11908;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class FreeCameraTest {
    private final Fixture f = new Fixture();

    @Test
    void forwardMovesTheCameraAlongItsYawWhileThePlayerStays() {
        f.player.yaw = 90;
        f.enable("free_camera");
        f.player.field_3913.field_54155 = new class_10185(true, false, false, false, false, false, false);
        assertTrue(FreeCamera.afterInput(f.client, f.player));
        class_243 eye = f.player.method_33571(), moved = FreeCamera.position(1);
        assertEquals(eye, FreeCamera.position(0));
        // With yaw 90 a forward step is expected to move 0.5 blocks toward negative x and none
        // along z, while position(0) still returns the eye.
        assertEquals(-0.5, moved.field_1352 - eye.field_1352, 1e-6);
        assertEquals(0, moved.field_1350 - eye.field_1350, 1e-6);
        assertEquals(class_10185.field_54098, f.player.field_3913.field_54155);
        assertTrue(FreeCamera.wantsCamera(f.player));
    }

    @Test
    void lookTurnsOnlyTheCamera() {
        f.player.yaw = 170;
        f.enable("free_camera");
        // The expected angles fit a factor of 0.15. Yaw: 170 + 100 × 0.15 = 185, wrapped to -175.
        // Pitch: 1000 × 0.15 = 150, clamped to 90.
        assertTrue(FreeCamera.look(f.player, 100, 1000));
        assertEquals(-175, FreeCamera.yaw(), 1e-4);
        assertEquals(90, FreeCamera.pitch());
        assertEquals(170, f.player.method_36454());
        assertEquals(0, f.player.method_36455());
    }

    @Test
    void letsGoWithoutAPlayerAndWhenDisabled() {
        Module camera = f.enable("free_camera");
        FreeCamera.afterInput(f.client, f.player);
        // Without a player, intercepts reports false even though the module is still enabled.
        f.client.field_1724 = null;
        assertFalse(FreeCamera.intercepts(f.client));
        f.client.field_1724 = f.player;
        Fixture.MOD.modules.set(camera, false, f.client);
        assertFalse(FreeCamera.intercepts(f.client));
        assertFalse(FreeCamera.look(f.player, 100, 0));
        // Enabled again, it starts from the player's eye once more.
        f.player.pos = new class_243(5, 70, 5);
        f.enable("free_camera");
        FreeCamera.afterInput(f.client, f.player);
        assertEquals(f.player.method_33571(), FreeCamera.position(1));
    }

    /**
     * Signed out, Keybinds.press returns before the module shortcuts, so the zoom hold, which it
     * takes first, is what shows the free camera standing down there.
     */
    @Test
    void keybindsTakeNoZoomWhileItIntercepts() {
        SessionUtilities.fov(f.client, 70f); // drops a hold left by another test while zoom is off
        f.enable("smooth_zoom");
        Module camera = f.enable("free_camera");
        class_11908 zoom = new class_11908(GLFW.GLFW_KEY_C, 0, 0);
        Keybinds.press(f.client, f.client.window.method_4490(), GLFW.GLFW_PRESS, zoom);
        // The camera is disabled before fov is read, to check that the first press left no zoom
        // hold behind.
        Fixture.MOD.modules.set(camera, false, f.client);
        assertEquals(70f, SessionUtilities.fov(f.client, 70f));
        Keybinds.press(f.client, f.client.window.method_4490(), GLFW.GLFW_PRESS, zoom);
        assertTrue(SessionUtilities.fov(f.client, 70f) < 70f);
    }
}
