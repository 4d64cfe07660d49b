/*
 * Scales and lifts the local player's first-person render of one item type while the shield
 * renderer module is enabled. shouldAdjust decides whether a given render qualifies; adjust then
 * applies HEIGHT as a vertical translation and SCALE as a uniform scale to the passed matrix
 * stack. Both sliders are static, so every call reads the same configuration.
 */
package dev.eternity.model;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_811;

/** Presentation-only adjustment of the local first-person shield item. */
public final class ShieldView {
    private static final Setting.Number SCALE = new Setting.Number(
            "scale",
            "Shield scale",
            0.85,
            0.55,
            1.30,
            0.01
    );
    private static final Setting.Number HEIGHT = new Setting.Number(
            "height",
            "Vertical offset",
            -0.10,
            -0.30,
            0.30,
            0.01
    );
    private static final Module MODULE = new Module(
            "shield_renderer",
            "Shield Renderer",
            "Adjust the local first-person shield scale and vertical offset without changing its hitbox or use.",
            Category.VISUAL,
            false,
            List.of(SCALE, HEIGHT)
    ) {};

    private ShieldView() {}

    static void register(ModuleRegistry registry) {
        registry.register(MODULE);
    }

    /** Whether this render is the local player's shield held in a first-person hand. */
    public static boolean shouldAdjust(
            class_1309 entity,
            class_1799 stack,
            class_811 context) {
        // Returns before touching the client when the module is off or the stack is not the item
        // field_8255.
        if (!MODULE.enabled() || !stack.method_31574(class_1802.field_8255)) return false;
        var client = class_310.method_1551();
        // Any entity other than the client's own field_1724, or any display context besides the
        // two listed, returns false.
        return entity == client.field_1724 && (
                context == class_811.field_4321
                        || context == class_811.field_4322
        );
    }

    public static void adjust(class_4587 matrices) {
        float scale = SCALE.get().floatValue();
        // Translate before scaling so the offset is not affected by the shield scale.
        matrices.method_46416(0f, HEIGHT.get().floatValue(), 0f);
        matrices.method_22905(scale, scale, scale);
    }
}
