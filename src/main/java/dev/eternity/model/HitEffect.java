/*
 * Draws a small particle burst around an entity the local player attacks, rate-limited by a
 * cooldown that show sets and onTick counts down; disabling the module or changing world clears
 * it.
 */
package dev.eternity.model;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_5819;

public final class HitEffect extends Module {
    private static final Setting.Number AMOUNT = new Setting.Number(
            "amount", "Particles", 6, 1, 16, 1);
    private static final HitEffect MODULE = new HitEffect();

    private int cooldown;

    private HitEffect() {
        super("hit_effect", "Hit Effect",
                "Add a short particle burst when you attack an entity.",
                Category.VISUAL, false, List.of(AMOUNT));
    }

    static void register(ModuleRegistry registry) {
        registry.register(MODULE);
    }

    @Override
    protected void onDisable(class_310 client) {
        cooldown = 0;
    }

    @Override
    protected void onWorldChanged(class_310 client) {
        cooldown = 0;
    }

    @Override
    protected void onTick(class_310 client) {
        if (cooldown > 0) {
            cooldown--;
        }
    }

    public static void show(class_1657 player, class_1297 target) {
        if (!MODULE.enabled()
                || MODULE.cooldown > 0
                || player.method_7325()
                || target == player
                || player.method_5858(target) > 49.0D) {
            return;
        }

        // Only the client's own player attacking a target in the client's current world gets a
        // burst.
        class_310 client = class_310.method_1551();
        if (player != client.field_1724
                || client.field_1687 == null
                || target.method_73183() != client.field_1687) {
            return;
        }

        // With a cooldown of 3, the next burst can come no sooner than three onTick calls later.
        MODULE.cooldown = 3;
        class_5819 random = client.field_1687.method_8409();
        int amount = AMOUNT.get().intValue();
        for (int i = 0; i < amount; i++) {
            // Each offset spans half the target width either side of its centre; with width 0.6
            // and a random draw of 0.9, dx is 0.24 and the horizontal velocity 0.108, so particles
            // drift outward. Vertical speed ranges from 0.05 to 0.13.
            double dx = (random.method_43058() - 0.5D) * target.method_17681();
            double dz = (random.method_43058() - 0.5D) * target.method_17681();
            client.field_1713.method_3056(
                    class_2398.field_11205,
                    target.method_23317() + dx,
                    target.method_23323(0.55D),
                    target.method_23321() + dz,
                    dx * 0.45D,
                    0.05D + random.method_43058() * 0.08D,
                    dz * 0.45D);
        }
    }
}
