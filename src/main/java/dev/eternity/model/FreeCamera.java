/*
 * Keeps a camera position and rotation apart from the player. afterInput moves the camera each
 * tick from the movement flags, then clears them. look turns the camera by mouse movement, and
 * position, yaw and pitch give its pose for each frame. Every entry point first calls attach,
 * which restarts the camera at the player's eye whenever the player object differs from the last
 * one. onDisable and onWorldChanged drop that reference to force such a restart.
 */
package dev.eternity.model;

import java.util.List;

import net.minecraft.class_10185;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * Single instance. While it intercepts, the mixins cancel attack, use, pick and mining and the
 * player's movement vector reads zero, so only the camera moves.
 */
public final class FreeCamera extends Module {
    private static final Setting.Number SPEED =
            new Setting.Number("speed", "Camera speed (blocks per tick)", 0.5, 0.1, 2.0, 0.05);
    private static final FreeCamera INSTANCE = new FreeCamera();

    /**
     * The player the camera last started from; null makes the next attach start again.
     */
    private class_746 attached;
    /**
     * previous and current are the positions at the last two ticks, which position() blends
     * between.
     */
    private class_243 previous;
    private class_243 current;
    private float yaw;
    private float pitch;

    private FreeCamera() {
        super("free_camera", "Free Camera",
                "Fly the camera away from your player with the movement keys. Your player stays still and does not attack, use or mine.",
                Category.VISUAL, false, List.of(SPEED));
    }

    static void register(ModuleRegistry registry) {
        registry.register(INSTANCE);
    }

    @Override protected void onDisable(class_310 client) { attached = null; }
    @Override protected void onWorldChanged(class_310 client) { attached = null; }

    public static boolean intercepts(class_310 client) {
        // Also false with no player, so none of the hooks act outside a world.
        return INSTANCE.enabled() && client.field_1724 != null;
    }

    /**
     * Moves the camera from this tick's input flags, then clears them so the body stays still.
     * True tells the mixin to skip the other input hooks.
     */
    public static boolean afterInput(class_310 client, class_746 player) {
        if (!intercepts(client)) return false;
        INSTANCE.attach(player);
        class_10185 input = player.field_3913.field_54155;
        // Left, up and forward before turning by the camera's yaw, so forward follows the view and
        // up stays vertical. Diagonals are normalised to the same speed.
        class_243 step = new class_243(
                (input.comp_3161() ? 1 : 0) - (input.comp_3162() ? 1 : 0),
                (input.comp_3163() ? 1 : 0) - (input.comp_3164() ? 1 : 0),
                (input.comp_3159() ? 1 : 0) - (input.comp_3160() ? 1 : 0)
        ).method_1029().method_1024(-(float) Math.toRadians(INSTANCE.yaw)).method_1021(SPEED.get());
        // previous takes the old current before the step is added, so position() blends across
        // exactly this tick's move. With forward and left held at speed 0.5, (1, 0, 1) is
        // normalised first, so the step has length 0.5 rather than 0.707.
        INSTANCE.previous = INSTANCE.current;
        INSTANCE.current = INSTANCE.current.method_1019(step);
        // All seven flags are false, so the body sees no keys held on this tick.
        player.field_3913.field_54155 = new class_10185(false, false, false, false, false, false, false);
        return true;
    }

    /** Turns the camera the way free look does; the player's rotation is left alone. */
    public static boolean look(class_746 player, double dx, double dy) {
        if (!intercepts(class_310.method_1551())) return false;
        INSTANCE.attach(player);
        // Mouse deltas are scaled by 0.15. Yaw is wrapped by class_3532.method_15393 and pitch is
        // clamped: at pitch 85, a dy of 40 gives 91, which is held at 90.
        INSTANCE.yaw = class_3532.method_15393(INSTANCE.yaw + (float) (dx * 0.15D));
        INSTANCE.pitch = class_3532.method_15363(INSTANCE.pitch + (float) (dy * 0.15D), -90f, 90f);
        return true;
    }

    public static boolean wantsCamera(class_1297 focus) {
        class_310 client = class_310.method_1551();
        // Only the local player's view is taken over; any other focus entity keeps the game's
        // camera.
        if (!intercepts(client) || focus != client.field_1724) return false;
        INSTANCE.attach(client.field_1724);
        return true;
    }

    /** Between the previous and the current tick's position, so the camera moves smoothly per frame. */
    public static class_243 position(float tickDelta) {
        // previous + (current - previous) * tickDelta. For example, moving from y 64 to 64.5 at
        // tickDelta 0.4 gives 64.2.
        return INSTANCE.previous.method_1019(INSTANCE.current.method_1020(INSTANCE.previous).method_1021(tickDelta));
    }

    public static float yaw() {
        return INSTANCE.yaw;
    }

    public static float pitch() {
        return INSTANCE.pitch;
    }

    /**
     * The camera starts at the player's eye and facing only on a new attach: after enabling, a
     * world change, or a respawn, which brings a new player object.
     */
    private void attach(class_746 player) {
        if (attached == player) return;
        attached = player;
        // Both ends are set to the eye, so the first frame after an attach shows no slide.
        previous = current = player.method_33571();
        yaw = player.method_36454();
        pitch = player.method_36455();
    }
}
