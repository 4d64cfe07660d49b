package dev.eternity.model;

import dev.eternity.Eternity;
import dev.eternity.ui.Motion;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_12249;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_746;

/**
 * Registers two movement-driven visual modules: a particle trail and ripples drawn at the point
 * where the player left the ground. Both build on Marker, which keeps the player's previous
 * position and grounded flag and clears them on disable, on world change, when the player is
 * missing or fails its state checks, when the player object changes, and after a jump of more than
 * 4 blocks. Subclasses are sampled only once that baseline exists. Rings are recorded during ticks
 * into a fixed six-slot buffer and drawn from a world render event, so tick and draw share the
 * rings array and the nanoTime clock.
 */
final class MotionEffects {

    private enum RingStyle {
        ECHO,
        PULSE,
        ARCS
    }

    /**
     * A single static instance is needed because the render callback and visibleRings must both
     * reach the module object that was registered.
     */
    private static final JumpCircles CIRCLES = new JumpCircles(
            new Setting.Number("radius", "Ring radius", 0.7, 0.3, 1.8, 0.05),
            new Setting.Number("lifetime", "Duration (seconds)", 0.85, 0.35, 2.0, 0.05),
            new Setting.Number("thickness", "Stroke width", 2.0, 1.0, 4.0, 0.1),
            new Setting.Number("opacity", "Ring opacity", 0.85, 0.2, 1.0, 0.05));
    private static final Setting.Number SPACING = new Setting.Number("spacing", "Point spacing", 0.4, 0.2, 1.2, 0.05);

    private MotionEffects() {
    }

    static void register(ModuleRegistry registry) {
        registry.register(CIRCLES);
        registry.register(new Trails());
        // The render callback is registered once and fires whether or not the module is on, which
        // is why draw checks enabled() itself.
        WorldRenderEvents.BEFORE_DEBUG_RENDER.register(CIRCLES::draw);
    }

    static int visibleRings() {
        return CIRCLES.live(System.nanoTime());
    }

    private abstract static class Marker extends Module {
        class_746 owner;
        class_243 last;
        boolean wasGrounded;

        Marker(String id, String name, String description, List<Setting<?>> settings) {
            super(id, name, description, Category.VISUAL, false, settings);
        }

        void reset() {
            owner = null;
            last = null;
            wasGrounded = false;
        }

        @Override
        protected void onDisable(class_310 client) {
            reset();
        }

        @Override
        protected void onWorldChanged(class_310 client) {
            reset();
        }

        @Override
        protected void onTick(class_310 client) {
            var player = client.field_1724;
            if (player == null || !player.method_5805() || player.method_7325() || player.method_5765()) {
                reset();
                return;
            }
            var position = player.method_73189();
            var grounded = player.method_24828();
            // A squared distance above 16 means a move of more than 4 blocks since the last
            // sample, for example a teleport. That tick, like the first tick after any reset, only
            // records a new baseline and samples nothing.
            if (owner != player || last == null || position.method_1025(last) > 16) {
                reset();
                owner = player;
                last = position;
                wasGrounded = grounded;
                return;
            }
            sample(client, player, position, grounded);
            // wasGrounded is updated after sampling, so sample compares the previous tick's flag
            // with the current one.
            wasGrounded = grounded;
        }

        abstract void sample(class_310 client, class_746 player, class_243 position, boolean grounded);
    }

    private static final class Trails extends Marker {
        private int delay;

        Trails() {
            super("trails", "Trails", "Leave a short, local particle trail while moving.", List.of(SPACING));
        }

        @Override
        void reset() {
            super.reset();
            delay = 0;
        }

        @Override
        void sample(class_310 client, class_746 player, class_243 position, boolean grounded) {
            if (delay > 0) {
                delay--;
                return;
            }
            double spacing = SPACING.get().doubleValue();
            // Compares squared distances; spacing 0.4 gives a threshold of 0.16. last moves only
            // when a particle is emitted, so distance builds up from the previous particle.
            if (position.method_1025(last) >= spacing * spacing) {
                client.field_1713.method_3056(class_2398.field_11207, position.field_1352,
                        position.field_1351 + 0.06, position.field_1350, 0, 0, 0);
                last = position;
                // delay 1 skips the next tick, so at most one particle appears every two ticks.
                delay = 1;
            }
        }
    }

    private static final class JumpCircles extends Marker {
        private static final int SEGMENTS = 80;
        /**
         * SEGMENTS + 1 entries let segment i read index i + 1 at the last segment. Entry 80 has
         * angle 2π, which closes the circle.
         */
        private static final float[] X = new float[SEGMENTS + 1];
        private static final float[] Z = new float[SEGMENTS + 1];
        /**
         * Fixed ring buffer: cursor wraps around, so a seventh ring overwrites the oldest slot.
         */
        private final Ring[] rings = new Ring[6];
        private final Setting.Number radius;
        private final Setting.Number lifetime;
        private final Setting.Number thickness;
        private final Setting.Number opacity;
        private final Setting.EnumChoice<RingStyle> style;
        private final Setting.Color tint;
        private int cursor;

        static {
            for (int index = 0; index <= SEGMENTS; index++) {
                var angle = Math.PI * 2 * index / SEGMENTS;
                X[index] = (float) Math.cos(angle);
                Z[index] = (float) Math.sin(angle);
            }
        }

        JumpCircles(Setting.Number radius, Setting.Number lifetime, Setting.Number thickness,
                Setting.Number opacity) {
            this(radius, lifetime, thickness, opacity,
                    new Setting.EnumChoice<>("style", "Ripple style", RingStyle.ECHO, RingStyle.class),
                    new Setting.Color("tint", "Ripple color", 0xF4F4F4));
        }

        private JumpCircles(Setting.Number radius, Setting.Number lifetime, Setting.Number thickness,
                Setting.Number opacity, Setting.EnumChoice<RingStyle> style, Setting.Color tint) {
            super("jump_circles", "Jump Circles", "Draw a silver ripple at your takeoff point.",
                    List.of(radius, lifetime, thickness, opacity, style, tint));
            this.radius = radius;
            this.lifetime = lifetime;
            this.thickness = thickness;
            this.opacity = opacity;
            this.style = style;
            this.tint = tint;
        }

        @Override
        void reset() {
            super.reset();
            Arrays.fill(rings, null);
            cursor = 0;
        }

        @Override
        void sample(class_310 client, class_746 player, class_243 position, boolean grounded) {
            // A takeoff is grounded last tick, airborne now, with upward velocity above 0.15 and
            // the final player check false. The ring is placed at last, the previous tick's
            // position. A lifetime of 0.85 s becomes 850,000,000 ns.
            if (wasGrounded && !grounded && player.method_18798().field_1351 > 0.15 && !player.method_5799()) {
                rings[cursor] = new Ring(last, System.nanoTime(), (long) (lifetime.get().doubleValue() * 1E9));
                cursor = (cursor + 1) % rings.length;
            }
            // Unlike Trails, last advances every tick, so the ring origin is always the position
            // from one tick earlier.
            last = position;
        }

        int live(long now) {
            var count = 0;
            for (var ring : rings) if (ring != null && now - ring.start < ring.life) count++;
            return count;
        }

        void draw(WorldRenderContext ctx) {
            if (!enabled()) return;
            var now = System.nanoTime();
            // Drawing is skipped when no ring is live or the render context lacks camera state,
            // matrices or consumers.
            if (live(now) == 0 || ctx.worldState().field_63082 == null || ctx.matrices() == null
                    || ctx.consumers() == null)
                return;
            var cam = ctx.worldState().field_63082.field_63078;
            if (cam == null) return;
            var out = ctx.consumers().method_73477(class_12249.method_76668());
            var matrix = ctx.matrices().method_23760();
            Boolean reduced = Eternity.instance().workspace.reduced.get();
            float width = thickness.get().floatValue();
            float end = radius.get().floatValue();
            int color = tint.get().intValue();
            for (var ring : rings) {
                // Skips rings that have expired or lie more than 32 blocks from the camera (1024
                // squared).
                if (ring == null || now - ring.start >= ring.life || ring.origin.method_1025(cam) > 1024) continue;
                // at is the elapsed fraction of the ring's life after Motion.unit. Halfway
                // through, at is 0.5.
                var at = Motion.unit((double) (now - ring.start) / ring.life);
                // In the full animation, the size passed to mix grows as 1 − (1 − at)²; at at 0.5
                // that is 0.75, so growth slows toward the end. Reduced motion draws full size
                // from the start.
                var size = end * (reduced ? 1F : Motion.mix(0.44F, 1F, 1F - (1F - at) * (1F - at)));
                // Full animation fades in over the first 12% of the life and then fades out.
                // Reduced motion only fades out.
                var alpha = opacity.get().floatValue() * (reduced
                        ? 1 - Motion.ease(at)
                        : Motion.ease(Motion.unit(at / 0.12)) * (1 - Motion.ease(at)));
                var x = (float) (ring.origin.field_1352 - cam.field_1352);
                // Positions are relative to the camera, and the ring sits 0.032 above its origin.
                var y = (float) (ring.origin.field_1351 - cam.field_1351 + 0.032);
                var z = (float) (ring.origin.field_1350 - cam.field_1350);
                switch (style.get()) {
                    // ECHO adds a fainter inner ring at 84% size, 65% width and 42% alpha, but
                    // only when motion is not reduced.
                    case ECHO -> {
                        if (!reduced) circle(out, matrix, x, y, z, size * 0.84F, width * 0.65F, color,
                                alpha * 0.42F, false, 0);
                        circle(out, matrix, x, y, z, size, width, color, alpha, false, 0);
                    }
                    case PULSE -> circle(out, matrix, x, y, z, size,
                            width * (reduced ? 1F : 1F + 0.4F * (1 - at)), color, alpha, false, 0);
                    case ARCS -> circle(out, matrix, x, y, z, size, width, color, alpha, true,
                            reduced ? 0 : at * (float) Math.PI);
                }
            }
        }

        private static void circle(class_4588 out, class_4587.class_4665 matrix, float x, float y, float z,
                float radius, float width, int tint, float opacity, boolean segmented, float rotation) {
            // Keeps the tint's RGB and replaces alpha with opacity × 255, rounded: 0.85 gives
            // 216.75, which rounds to 217. An alpha that rounds to 0 draws nothing.
            var color = (tint & 0xFF_FFFF) | (Math.round(opacity * 255) << 24);
            if ((color >>> 24) == 0) return;
            var cos = (float) Math.cos(rotation);
            var sin = (float) Math.sin(rotation);
            for (var i = 0; i < SEGMENTS; i++) {
                // In each run of 20 segments, 13 are drawn and 7 skipped, so 80 segments give 4
                // dashes.
                if (segmented && (i % 20) >= 13) continue;
                // Each segment is emitted as a line with its normalized tangent as the normal.
                var ax = X[i] * cos - Z[i] * sin;
                var az = X[i] * sin + Z[i] * cos;
                var bx = X[i + 1] * cos - Z[i + 1] * sin;
                var bz = X[i + 1] * sin + Z[i + 1] * cos;
                // The rotated chord between the two points is normalised and used as the normal
                // for both vertices.
                var dx = bx - ax;
                var dz = bz - az;
                var inv = 1 / (float) Math.sqrt(dx * dx + dz * dz);
                dx *= inv;
                dz *= inv;
                // Two vertices per segment form one line with the configured width.
                out.method_56824(matrix, x + ax * radius, y, z + az * radius)
                        .method_39415(color).method_60831(matrix, dx, 0, dz).method_75298(width);
                out.method_56824(matrix, x + bx * radius, y, z + bz * radius)
                        .method_39415(color).method_60831(matrix, dx, 0, dz).method_75298(width);
            }
        }

        /**
         * start is a nanoTime stamp and life is a duration in nanoseconds.
         */
        private record Ring(class_243 origin, long start, long life) {
        }
    }
}
