/*
 * Provides client-side visual and input helpers, each a settings-only module whose logic runs in
 * static hooks called from outside. fov blends sprint and glide offsets and zoom frame by frame,
 * using state that resets when the world object changes, while zoomInput records which key is held
 * for fov to read. hotbarX eases the selection frame toward the selected slot, and crosshair draws
 * a gap that widens with attack recovery. afterInput rewrites the movement input record for auto
 * walk and sneak under a solo-session check, and inventoryMatch filters stacks by a cached,
 * normalised query.
 */
package dev.eternity.model;

import dev.eternity.Eternity;
import dev.eternity.mixin.WalkInputAccess;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_10185;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_241;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import org.lwjgl.glfw.GLFW;

/** Small immediate-feedback utilities. */
public final class SessionUtilities {
    private static final Setting.Key zoomKey =
            new Setting.Key("hold", "Hold to zoom", GLFW.GLFW_KEY_C, true);
    private static final Setting.Number zoomRatio =
            new Setting.Number("ratio", "Magnification", 2.5, 1.25, 5.0, 0.25);
    private static final Setting.Number sprintFov =
            new Setting.Number("sprint", "Sprint FOV offset", 7, -10, 20, 1);
    private static final Setting.Number glideFov =
            new Setting.Number("glide", "Gliding FOV offset", 10, -10, 20, 1);
    private static final Setting.Text query =
            new Setting.Text("query", "Item name or ID", "", 64);
    private static final Setting.Toggle groundSneak =
            new Setting.Toggle("ground", "Ground only", true);
    private static final Setting.Number spread =
            new Setting.Number("spread", "Maximum gap", 6, 3, 12, 1);
    private static final Setting.Toggle centerDot =
            new Setting.Toggle("dot", "Center dot", false);

    private static final Module CROSSHAIR = module("dynamic_crosshair", "Dynamic Crosshair",
            "Show attack recovery as an expanding gap. A visible reachable target brightens the reticle.",
            Category.VISUAL, spread, centerDot);
    private static final Setting.Number hotbarTime =
            new Setting.Number("duration", "Selection duration (ms)", 145, 70, 250, 5);
    private static final Module HOTBAR = module("dynamic_hotbar", "Dynamic Hotbar",
            "Slide the vanilla selection frame between hotbar slots. Item selection remains instant.",
            Category.VISUAL, hotbarTime);

    /**
     * Weak reference to the entity the slide animation belongs to; a change of entity restarts the
     * animation at the current slot instead of sliding from a stale one.
     */
    private static WeakReference<Object> hotbarPlayer = new WeakReference<>(null);
    private static int hotbarTarget;
    private static long hotbarStart;
    private static double hotbarFrom;

    private static final Module ZOOM = module("smooth_zoom", "Smooth Zoom",
            "Hold the configured key to smoothly magnify the world camera.",
            Category.VISUAL, zoomKey, zoomRatio);
    private static final Module FOV = module("dynamic_fov", "Dynamic FOV",
            "Apply smoothly blended sprinting and gliding FOV offsets to the world camera.",
            Category.VISUAL, sprintFov, glideFov);
    private static final Module FIND = module("inventory_search", "Inventory Search",
            "Highlight matches in open inventories by item name or registry ID. Set the query in module settings.",
            Category.MISC, query);
    private static final Module WALK = module("auto_walk", "Auto Walk",
            "Keep walking forward in private worlds. Back or sideways input takes priority.",
            Category.MOVEMENT);
    private static final Module SNEAK = module("auto_sneak", "Auto Sneak",
            "Maintain vanilla sneaking in a private world. Ground only by default.",
            Category.MOVEMENT, groundSneak);

    private static Object viewWorld;
    private static long lastFrame;
    private static double zoomAmount;
    private static double fovOffset;
    /**
     * Key code of the held zoom key, or -1 when none is held.
     */
    private static int heldZoom = -1;
    private static String lastQuery = "";
    private static String normalized = "";

    private SessionUtilities() {}

    static void register(ModuleRegistry registry) {
        for (var module : List.of(ZOOM, FOV, FIND, WALK, SNEAK, CROSSHAIR, HOTBAR)) registry.register(module);
    }

    private static Module module(String id, String name, String description,
                                 Category category, Setting<?>... settings) {
        return new Module(id, name, description, category, false, List.of(settings)) {};
    }

    public static boolean inventoryMatch(class_1799 stack) {
        if (!FIND.enabled() || stack.method_7960()) return false;
        String text = query.get();
        // Re-normalises only when the query text changes; normalized is the stripped, lower-cased
        // form.
        if (!lastQuery.equals(text)) {
            lastQuery = text;
            normalized = text.strip().toLowerCase(Locale.ROOT);
        }
        // An empty query matches nothing. Otherwise the query matches a substring of the
        // lower-cased display name or of the registry ID string.
        return !normalized.isEmpty() && (stack.method_7964().getString().toLowerCase(Locale.ROOT).contains(normalized)
                || class_7923.field_41178.method_10221(stack.method_7909()).toString().contains(normalized));
    }

    public static boolean crosshair(class_310 client, class_332 context,
                                    int x, int y, float tickProgress) {
        class_746 player = client.field_1724;
        if (!CROSSHAIR.enabled() || player == null || player.method_7325() || player.method_31550()
                || FreeCamera.intercepts(client)) return false;
        // recovery is 1 right after an attack and 0 when method_7261 reaches 1. The gap grows with
        // its square: with spread 6, method_7261 at 0.5 gives 2 + round(0.25 × 4) = 3, at 0 gives
        // 6, and at 1 gives 2.
        double recovery = 1.0F - Math.clamp(player.method_7261(tickProgress), 0.0F, 1.0F);
        int gap = 2 + (int) Math.round(recovery * recovery * (spread.get().doubleValue() - 2));
        // The reticle is bright only for a living, visible class_1309 under the crosshair that
        // also passes method_56094 and method_6057.
        boolean target = client.field_1765 instanceof class_3966 hit
                && hit.method_17782() instanceof class_1309 living && living.method_5805() && !living.method_5767()
                && player.method_56094(living, 0.0) && player.method_6057(living);
        int color = target ? 0xffffffff : 0xffd2d2d2;
        // Four 3-pixel arms sit just outside the gap on each side of (x, y). The return value is
        // true only when this drawing happened.
        arm(context, x - gap - 3, y, x - gap, y + 1, color);
        arm(context, x + gap + 1, y, x + gap + 4, y + 1, color);
        arm(context, x, y - gap - 3, x + 1, y - gap, color);
        arm(context, x, y + gap + 1, x + 1, y + gap + 4, color);
        if (centerDot.get()) arm(context, x, y, x + 1, y + 1, color);
        return true;
    }

    private static void arm(class_332 context, int x, int y, int right, int bottom, int color) {
        // Draws a translucent dark rectangle one pixel larger first, then the colour on top,
        // giving each arm an outline.
        context.method_25294(x - 1, y - 1, right + 1, bottom + 1, 0xbb000000);
        context.method_25294(x, y, right, bottom, color);
    }

    public static int hotbarX(class_310 client, int vanilla, long now) {
        class_1297 entity = client.method_1560();
        // Clearing the reference when inactive makes the next active frame start at the selected
        // slot with no slide.
        if (!HOTBAR.enabled() || entity != client.field_1724 || client.field_1724 == null
                || Eternity.instance().workspace.reduced.get()) {
            hotbarPlayer.clear();
            return vanilla;
        }
        int target = client.field_1724.method_31548().method_67532();
        if (hotbarPlayer.get() != entity) {
            hotbarPlayer = new WeakReference<>(entity);
            hotbarFrom = hotbarTarget = target;
            hotbarStart = now;
        }
        // now is expected in nanoseconds: multiplying by 1.0E-6 gives milliseconds, which are
        // compared with the duration setting in ms.
        double t = Math.clamp((now - hotbarStart) * 1.0E-6 / hotbarTime.get().doubleValue(), 0.0, 1.0);
        // Cubic ease-out from hotbarFrom to hotbarTarget. From slot 2 to 5 at t = 0.5, position =
        // 5 + (2 − 5) × 0.125 = 4.625, an offset of −7.5 pixels, which Math.round turns into −7.
        double position = hotbarTarget + (hotbarFrom - hotbarTarget) * Math.pow(1 - t, 3);
        // On a new selection the slide restarts from the current position, so changing slots
        // mid-slide stays continuous. That frame still uses the old position against the new
        // target.
        if (hotbarTarget != target) { hotbarFrom = position; hotbarTarget = target; hotbarStart = now; }
        return vanilla + (int) Math.round((position - target) * 20.0);
    }

    public static float fov(class_310 client, float vanilla) {
        // A new or null world object resets both blends and the frame clock.
        if (client.field_1687 != viewWorld) {
            viewWorld = client.field_1687;
            fovOffset = zoomAmount = 0;
            lastFrame = 0;
        }
        if (client.field_1755 != null || !client.method_1569() || !ZOOM.enabled()) heldZoom = -1;
        // While either value has not settled at 0, the method keeps running after the modules are
        // disabled, so the offsets ease back instead of snapping.
        if (client.field_1687 == null || (!ZOOM.enabled() && !FOV.enabled() && zoomAmount == 0 && fovOffset == 0)) return vanilla;
        boolean ordinary = client.field_1724 != null && client.method_1560() == client.field_1724
                && client.field_1724.method_5805() && !client.field_1724.method_31550()
                && !FreeCamera.intercepts(client);
        if (!ordinary) { fovOffset = zoomAmount = 0; heldZoom = -1; lastFrame = 0; return vanilla; }

        long now = System.nanoTime();
        // The first frame assumes 1/60 s, and later gaps are capped at 0.05 s so that a stall does
        // not jump the blend.
        double dt = lastFrame == 0 ? 1.0 / 60.0 : Math.clamp((now - lastFrame) * 1.0E-9, 0.0, 0.05);
        lastFrame = now;
        var player = client.field_1724;
        // Zoom also counts as released when the bound key changed while it was held.
        boolean held = heldZoom > 0 && heldZoom == zoomKey.get().intValue();
        double desired = !FOV.enabled() ? 0 : player.method_6128() ? glideFov.get().doubleValue()
                : player.method_5624() ? sprintFov.get().doubleValue() : 0;
        // At 1/60 s the blend is 1 − e^(−0.3) ≈ 0.26 of the remaining distance. The reduced
        // workspace setting uses 1, which jumps straight to the target.
        double blend = Eternity.instance().workspace.reduced.get() ? 1 : -Math.expm1(-18 * dt);
        fovOffset = approach(fovOffset, desired, blend);
        zoomAmount = approach(zoomAmount, held ? 1 : 0, blend);
        if (fovOffset == 0 && zoomAmount == 0) return vanilla;
        // Offsets are added and then divided by the zoom factor: vanilla 70 with a sprint offset
        // of 7 and full zoom at ratio 2.5 gives 77 / 2.5 = 30.8. The result is clamped to 5 to
        // 140.
        return (float) Math.clamp((vanilla + fovOffset)
                / (1 + zoomAmount * (zoomRatio.get().doubleValue() - 1)), 5.0, 140.0);
    }

    static double approach(double from, double to, double blend) {
        // Snaps to the target within 0.001, which lets fov detect exact zero and return the
        // vanilla value.
        return Math.abs(from - to) < 0.001 ? to : from + (to - from) * blend;
    }

    public static boolean zoomInput(class_310 client, int key, int action) {
        // A release clears the held key before any gate, so letting go while a screen is open
        // still ends the zoom.
        if (action == GLFW.GLFW_RELEASE && key == heldZoom) heldZoom = -1;
        if (key != zoomKey.get().intValue() || !ZOOM.enabled() || client.field_1755 != null
                || client.field_1724 == null || !client.method_1569() || client.field_1724.method_31550()
                || FreeCamera.intercepts(client)) return false;
        // Returns true for every event on the zoom key once the gates pass; only a press sets
        // heldZoom.
        if (action == GLFW.GLFW_PRESS) heldZoom = key;
        return true;
    }

    public static void afterInput(class_310 client, class_746 player) {
        // Uses the same method_1576/method_3860 check as PracticeMovement.solo, plus screen,
        // method_1569, and player state gates.
        if ((!WALK.enabled() && !SNEAK.enabled()) || client.field_1724 != player || client.method_1576() == null
                || client.method_1576().method_3860() || client.field_1755 != null
                || !client.method_1569() || !player.method_5805() || player.method_7325() || player.method_6113()
                || player.method_5765() || player.method_31549().field_7479 || player.method_6128()) return;
        var input = player.field_3913.field_54155;
        // Auto walk applies only when none of the first six input flags is set, so any manual
        // movement input takes over.
        boolean forward = WALK.enabled() && !input.comp_3159() && !input.comp_3160()
                && !input.comp_3161() && !input.comp_3162() && !input.comp_3163()
                && !input.comp_3164() && !player.method_6115() && !player.field_5976;
        boolean sneak = SNEAK.enabled() && !input.comp_3164() && !input.comp_3163()
                && !player.method_5681() && (!groundSneak.get() || player.method_24828());
        if (forward || sneak) {
            // Only adds flags: the first is ORed with forward and the sixth with sneak, and the
            // seventh is cleared while sneaking.
            player.field_3913.field_54155 = new class_10185(
                    input.comp_3159() || forward, input.comp_3160(), input.comp_3161(),
                    input.comp_3162(), input.comp_3163(), input.comp_3164() || sneak,
                    input.comp_3165() && !sneak);
        }
        // Also writes a (0, 1) movement vector through the WalkInputAccess accessor, so the stored
        // vector agrees with the forward flag.
        if (forward) ((WalkInputAccess) player.field_3913).eternity$setMotion(new class_241(0, 1));
    }
}
