/*
 * Adds seven client HUD overlays to a module registry: two trajectory predictors (bow and pearl),
 * marked storage blocks, player brackets, a spear damage label, a mace landing path and tracer
 * lines. Tick handlers gather world data into per-module lists or flags, and HUD handlers turn
 * that data into screen coordinates and draw it. Each HUD handler first calls Projection.begin for
 * the current frame and then Projection.point for each world point. Each drawn point must also
 * pass a ray test from the camera eye. Every handler returns early unless ready() holds, and the
 * tick handlers clear their cached data first so a stale frame is never drawn.
 */
package dev.eternity.model;

import dev.eternity.mixin.ProjectionAccess;
import dev.eternity.ui.Painter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1041;
import net.minecraft.class_12123;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1684;
import net.minecraft.class_1753;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_310;
import net.minecraft.class_3486;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4184;
import net.minecraft.class_5134;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_9334;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Non-instantiable holder; the nested modules are reachable only through register, which adds one
 * instance of each overlay and two of Trajectory.
 */
final class WorldIndicators {
    private WorldIndicators() {
    }

    /**
     * Registers seven modules in a fixed order; the two Trajectory instances differ only in the
     * pearl flag, which picks their id, label, source and physics.
     */
    static void register(ModuleRegistry modules) {
        modules.register(new Trajectory(false));
        modules.register(new Trajectory(true));
        modules.register(new Storage());
        modules.register(new TwoD());
        modules.register(new Spear());
        modules.register(new MacePath());
        modules.register(new Tracers());
    }

    /**
     * Shared guard: needs a world and a local player, needs that player to be the client's camera
     * entity, needs the camera check to pass, and needs the client's screen field to be null.
     */
    private static boolean ready(class_310 client) {
        return client.field_1687 != null && client.field_1724 != null && client.field_1724 == client.method_1560()
                && client.field_1773.method_19418().method_19332() && client.field_1755 == null;
    }

    /**
     * Draws up to eight lines per frame from a point near the bottom centre of the screen to
     * entities in range whose centre projects on screen and has an unobstructed ray from the
     * camera eye.
     */
    private static final class Tracers extends Module {
        private enum Subjects {
            PLAYERS, HOSTILE_MOBS, BOTH
        }

        /**
         * Chooses whether players, hostile-type entities (the class_1588 check), or both are
         * candidates; players named in Friends are always skipped.
         */
        private final Setting.EnumChoice<Subjects> subjects;
        /**
         * Range in blocks, 6 to 48 in steps of 2; it sizes the search box and the squared distance
         * limit, for example 24 gives 576.
         */
        private final Setting.Number range;
        /**
         * Opacity applied to all three colours through Painter.alpha, from 0.15 to 1.0.
         */
        private final Setting.Number opacity;
        private final Projection projection = new Projection();

        Tracers() {
            this(new Setting.EnumChoice<>("subjects", "Subjects", Subjects.PLAYERS, Subjects.class), new Setting.Number("range", "Range (blocks)", 24.0, 6.0, 48.0, 2.0), new Setting.Number("opacity", "Opacity", 0.55, 0.15, 1.0, 0.05));
        }

        private Tracers(Setting.EnumChoice<Subjects> subjects, Setting.Number range, Setting.Number opacity) {
            super("tracers", "Tracers", "Draw understated HUD lines towards nearby on-screen and unobstructed entities. Skips teammates and friends.", Category.VISUAL, false, List.of(subjects, range, opacity));
            this.subjects = subjects;
            this.range = range;
            this.opacity = opacity;
        }

        @Override
        protected float onHud(class_310 client, Painter painter, float width) {
            // Returns the width unchanged on every path, so this overlay takes no horizontal space
            // from the caller's layout.
            if (!WorldIndicators.ready(client)) {
                return width;
            }
            class_746 local = client.field_1724;
            double maximum = range.get().doubleValue();
            projection.begin(client);
            // The search box is the player's bounding box grown by the range, so corners of that
            // box can be farther than the range; the squared distance test inside the filter trims
            // them to a sphere.
            List<class_1309> candidates = client.field_1687.method_8390(class_1309.class, local.method_5829().method_1014(maximum), entity -> entity != local && entity.method_5805() && !entity.method_5767()
                    && !entity.method_7325() && !local.method_5722(entity) && entity.method_5858(local) <= maximum * maximum
                    && (entity instanceof class_1657 player ? subjects.get() != Subjects.HOSTILE_MOBS
                    && !Friends.contains(player.method_7334().name()) : subjects.get() != Subjects.PLAYERS && entity instanceof class_1588));
            int drawn = 0;
            int inspected = 0;
            for (class_1309 target : candidates) {
                // Caps both the number of lines drawn and the number of entities examined per frame
                if (drawn >= 8 || inspected++ >= 32) {
                    break;
                }
                class_243 point = target.method_5829().method_1005();
                class_243 projected = projection.point(point);
                if (projected != null && WorldIndicators.visible(client, local, projection.eye, point)) {
                    float x = (float) projected.field_1352;
                    float y = (float) projected.field_1351;
                    // Lines start at the horizontal centre, 30 scaled pixels above the bottom
                    // edge, since halfHeight * 2 is the full scaled height.
                    float origin = projection.halfHeight * 2.0F - 30.0F;
                    // A thicker dark line is drawn first and a thinner light one over it, so the
                    // light line keeps an outline on bright backgrounds.
                    painter.segment(projection.halfWidth, origin, x, y, 1.7F, Painter.alpha(-1073741824, opacity.get().floatValue()));
                    painter.segment(projection.halfWidth, origin, x, y, 0.75F, Painter.alpha(-986896, opacity.get().floatValue()));
                    painter.box(x - 1.0F, y - 1.0F, 2.0F, 2.0F, 1.0F, Painter.alpha(-1, opacity.get().floatValue()));
                    drawn++;
                }
            }
            return width;
        }
    }

    static boolean visible(class_310 client, class_1297 subject, class_243 source, class_243 target) {
        return client.field_1687.method_17742(new class_3959(source, target, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, subject)).method_17783() == class_239.class_240.field_1333;
    }

    /**
     * Per-frame world-to-screen transform; the matrices, quaternion and vector are reused to avoid
     * allocation, so one instance must not be shared by code running at the same time, and each
     * module owns its own.
     */
    static final class Projection {
        final Matrix4f matrix = new Matrix4f();
        final Matrix4f rotation = new Matrix4f();
        final Quaternionf inverse = new Quaternionf();
        final Vector3f vertex = new Vector3f();
        class_243 eye;
        float halfWidth;
        float halfHeight;

        /**
         * Must run before point() in each frame, as point() reads eye and the sizes set here;
         * without it eye is null on first use.
         */
        void begin(class_310 client) {
            class_757 renderer = client.field_1773;
            class_4184 camera = renderer.method_19418();
            eye = camera.method_71156();
            float fov = ((ProjectionAccess) renderer).eternity$fov(camera, 0, true);
            // The conjugate of the camera orientation gives the inverse rotation, turning
            // camera-relative world offsets into view space.
            rotation.rotation(inverse.set(camera.method_23767()).conjugate());
            // Projection is multiplied by the view rotation, so one transformProject applies both;
            // there is no translation because point() subtracts the eye first.
            matrix.set(renderer.method_22973(fov)).mul(rotation);
            class_1041 window = client.method_22683();
            // Half of the framebuffer size divided by the GUI scale, in scaled pixels; for example
            // 1920 pixels at scale 2 gives halfWidth 480.
            halfWidth = (float) ((double) window.method_4489() / window.method_4495() * 0.5);
            halfHeight = (float) ((double) window.method_4506() / window.method_4495() * 0.5);
        }

        // Screen coordinates of a world point, or null when it lies outside the view frustum
        class_243 point(class_243 target) {
            // Offsets are made relative to the eye in double before narrowing to float, which
            // keeps precision far from the origin; transformProject also divides by w.
            Vector3f projected = matrix.transformProject(vertex.set((float) (target.field_1352 - eye.field_1352), (float) (target.field_1351 - eye.field_1351), (float) (target.field_1350 - eye.field_1350)));
            // Rejects non-finite results, depths outside -1 to below 1, and x or y outside the
            // unit square, so off-screen and out-of-depth points give null.
            if (!projected.isFinite() || projected.z < -1.0F || projected.z >= 1.0F || Math.abs(projected.x) > 1.0F
                    || Math.abs(projected.y) > 1.0F) {
                return null;
            }
            // Maps x from -1..1 to 0..2*halfWidth and flips y so +1 is the top; with halfWidth
            // 480, x 0 gives 480 and x -1 gives 0. Depth is passed through in z.
            return new class_243((projected.x + 1.0F) * halfWidth, (1.0F - projected.y) * halfHeight, projected.z);
        }
    }

    /**
     * Predicts a flight path once per tick into path and draws it on the HUD; the pearl flag
     * switches between the nearest owned pearl and the bow the player is drawing.
     */
    private static final class Trajectory extends Module {
        private final boolean pearl;
        private final Setting.Number steps;
        /**
         * Initial capacity 40 matches the highest steps setting, so path never grows past it in
         * normal use.
         */
        private final ArrayList<class_243> path = new ArrayList<>(40);
        private final Projection projection = new Projection();
        /**
         * True only when the last prediction ended on a block hit; it makes the HUD draw the final
         * point larger.
         */
        private boolean impact;

        Trajectory(boolean pearl) {
            this(pearl, new Setting.Number("steps", "Prediction ticks", 24.0, 8.0, 40.0, 1.0));
        }

        private Trajectory(boolean pearl, Setting.Number steps) {
            super(pearl ? "pearl_trajectory" : "trajectories", pearl ? "Pearl Trajectory" : "Trajectories", pearl
                    ? "Estimate the block impact of your nearest flying pearl."
                    : "Show a block-collision estimate for the bow you are drawing.", Category.VISUAL, false, List.of(steps));
            this.pearl = pearl;
            this.steps = steps;
        }

        @Override
        protected void onTick(class_310 client) {
            // Cleared before the guard so an early return leaves nothing for onHud to draw.
            path.clear();
            impact = false;
            if (!WorldIndicators.ready(client)) {
                return;
            }
            class_243 position;
            class_243 velocity;
            // Used as the entity the collision ray ignores; for pearls it is swapped to the pearl
            // itself.
            class_1297 source = client.field_1724;
            if (pearl) {
                class_1684 closest = null;
                // Starts at 64 squared, 4096, so only pearls strictly nearer than 64 blocks can be
                // picked, on top of the 64-block search box.
                double distanceSquared = 64.0 * 64.0;
                for (class_1684 projectile : client.field_1687.method_8390(class_1684.class, client.field_1724.method_5829().method_1014(64.0), thrown -> thrown.method_24921() == client.field_1724 && thrown.method_5805())) {
                    double candidate = client.field_1724.method_5858(projectile);
                    if (candidate < distanceSquared) {
                        closest = projectile;
                        distanceSquared = candidate;
                    }
                }
                if (closest == null) {
                    return;
                }
                source = closest;
                position = closest.method_73189();
                velocity = closest.method_18798();
            } else {
                // Needs the player to be using an item that matches class_1802.field_8102;
                // otherwise nothing is predicted.
                if (!client.field_1724.method_6115() || !client.field_1724.method_6030().method_31574(class_1802.field_8102)) {
                    return;
                }
                // The value returned by class_1753.method_7722 for the use time; below 0.1 there
                // is no prediction.
                float charge = class_1753.method_7722(client.field_1724.method_6048());
                if (charge < 0.1F) {
                    return;
                }
                // Starts 0.1 below the point returned by method_33571.
                position = client.field_1724.method_33571().method_1031(0, -0.1, 0);
                class_243 playerVelocity = client.field_1724.method_18798();
                // Look direction times charge * 3, so a charge of 1.0 gives 3 blocks per tick,
                // plus the player's velocity; the player's vertical velocity is dropped while
                // method_24828 is true.
                velocity = client.field_1724.method_5828(1.0F).method_1021(charge * 3.0F).method_1031(playerVelocity.field_1352, client.field_1724.method_24828() ? 0.0 : playerVelocity.field_1351, playerVelocity.field_1350);
            }
            int ticks = steps.get().intValue();
            // Each step is one tick; the loop ends early at an unloaded chunk or at the first
            // block hit, so path can be shorter than the setting.
            for (int i = 0; i < ticks; i++) {
                class_2338 cell = class_2338.method_49638(position);
                // Shifting a block coordinate right by 4 gives its 16-block chunk coordinate, for
                // example -37 becomes -3.
                if (!client.field_1687.method_2935().method_12123(cell.method_10263() >> 4, cell.method_10260() >> 4)) {
                    break;
                }
                // The fluid at the current cell picks the drag: 0.8 for pearls and 0.6 for arrows
                // there, 0.99 otherwise.
                boolean water = client.field_1687.method_8316(cell).method_15767(class_3486.field_15517);
                if (pearl) {
                    // Pearls take gravity and drag before moving, while arrows move first
                    // and then take drag and gravity. Swapping these orders changes every
                    // predicted point.
                    velocity = velocity.method_1031(0, -0.03, 0).method_1021(water ? 0.8 : 0.99);
                }
                class_243 next = position.method_1019(velocity);
                // The ray runs from the current point to the next, so a hit between them is found
                // even at high speed.
                class_3965 hit = client.field_1687.method_17742(new class_3959(position, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, source));
                if (hit.method_17783() == class_239.class_240.field_1332) {
                    class_243 contact = hit.method_17784();
                    // Moves the contact 2% of the way back toward the step start, leaving the
                    // marker just off the block face rather than on it.
                    path.add(contact.method_35590(position, 0.02));
                    impact = true;
                    break;
                }
                path.add(next);
                position = next;
                if (!pearl) {
                    // Example: velocity y 1.0 in air becomes 1.0 * 0.99 - 0.05 = 0.94 for the next
                    // step.
                    velocity = velocity.method_1021(water ? 0.6 : 0.99).method_1031(0, -0.05, 0);
                }
            }
        }

        @Override
        protected void onDisable(class_310 client) {
            // Clearing here and on world change stops an old path from being drawn after
            // re-enabling or in another world.
            path.clear();
        }

        @Override
        protected void onWorldChanged(class_310 client) {
            path.clear();
        }

        @Override
        protected float onHud(class_310 client, Painter painter, float width) {
            if (!WorldIndicators.ready(client)) {
                return width;
            }
            projection.begin(client);
            int count = path.size();
            // Draws even indices plus the last point; with 6 points that is 0, 2, 4 and 5, so the
            // end is always shown.
            for (int i = 0; i < count; i++) {
                class_243 point = path.get(i);
                if (i % 2 != 0 && i != count - 1) {
                    continue;
                }
                class_243 projected = projection.point(point);
                if (projected != null && WorldIndicators.visible(client, client.field_1724, projection.eye, point)) {
                    // The final point of a path that hit a block is a 6-pixel box; every other
                    // point is 2 pixels.
                    float size = impact && i == count - 1 ? 3.0F : 1.0F;
                    painter.box((float) projected.field_1352 - size, (float) projected.field_1351 - size, size * 2.0F, size * 2.0F, size, 0xE8EEEEEE);
                }
            }
            return width;
        }
    }

    /**
     * Every fifth tick, marks up to 24 storage block entities within range whose own block is the
     * first thing the eye ray hits; onHud draws an icon at each stored point.
     */
    private static final class Storage extends Module {
        private final Setting.Number range;
        private final ArrayList<class_243> seen = new ArrayList<>(24);
        private final Projection projection = new Projection();
        /**
         * Ticks left before the next scan; zero means scan on the next tick.
         */
        private int untilScan;

        Storage() {
            this(new Setting.Number("range", "Range", 16.0, 6.0, 24.0, 1.0));
        }

        private Storage(Setting.Number range) {
            super("storage_esp", "Storage ESP", "Mark nearby visible chests, barrels and shulker boxes.", Category.VISUAL, false, List.of(range));
            this.range = range;
        }

        @Override
        protected void onTick(class_310 client) {
            if (!WorldIndicators.ready(client)) {
                // Clears at once on failing the guard but keeps untilScan, so the countdown goes
                // on where it was.
                seen.clear();
                return;
            }
            // After a scan it is set to 4; the next four ticks decrement and return, and the fifth
            // sees 0 and scans, so scans are 5 ticks apart.
            if (untilScan-- > 0) {
                return;
            }
            untilScan = 4;
            seen.clear();
            class_243 eye = client.field_1773.method_19418().method_71156();
            int radius = range.get().intValue();
            // Chunk bounds of the square around the eye; with radius 16 and eye x 100, blocks 84
            // to 116 give chunks 5 to 7 on that axis.
            class_1923 minimum = new class_1923(class_2338.method_49638(eye.method_1031(-radius, 0, -radius)));
            class_1923 maximum = new class_1923(class_2338.method_49638(eye.method_1031(radius, 0, radius)));
            for (int x = minimum.field_9181; x <= maximum.field_9181; x++) {
                for (int z = minimum.field_9180; z <= maximum.field_9180; z++) {
                    // Only chunks that are present are read, the false flag asks for no loading,
                    // and missing chunks are skipped.
                    class_2818 chunk = client.field_1687.method_2935().method_2857(x, z, class_2806.field_12803, false);
                    if (chunk == null) {
                        continue;
                    }
                    for (class_2586 blockEntity : chunk.method_12214().values()) {
                        if (seen.size() >= 24) {
                            // Returning here ends the whole scan, not just this chunk, once 24
                            // points are stored.
                            return;
                        }
                        class_2591<?> type = blockEntity.method_11017();
                        // Only four block entity types pass; every other type is skipped.
                        if (type != class_2591.field_11914 && type != class_2591.field_11891 && type != class_2591.field_16411
                                && type != class_2591.field_11896) {
                            continue;
                        }
                        class_243 target = blockEntity.method_11016().method_46558();
                        if (target.method_1025(eye) > radius * radius) {
                            continue;
                        }
                        // Uses a different shape mode from the other rays, and the hit must be on
                        // this block entity's own position, so a block in front hides it.
                        class_3965 line = client.field_1687.method_17742(new class_3959(eye, target, class_3959.class_3960.field_17559, class_3959.class_242.field_1348, client.field_1724));
                        if (line.method_17783() == class_239.class_240.field_1332 && line.method_17777().equals(blockEntity.method_11016())) {
                            // Stores the hit point pulled 0.2% back toward the eye, so the HUD ray
                            // to it does not start inside the block.
                            seen.add(line.method_17784().method_35590(eye, 0.002));
                        }
                    }
                }
            }
        }

        @Override
        protected void onWorldChanged(class_310 client) {
            seen.clear();
            untilScan = 0;
        }

        @Override
        protected void onDisable(class_310 client) {
            // Sharing onWorldChanged resets untilScan to 0, so re-enabling scans on the very next
            // tick.
            onWorldChanged(client);
        }

        @Override
        protected float onHud(class_310 client, Painter painter, float width) {
            if (!WorldIndicators.ready(client)) {
                return width;
            }
            projection.begin(client);
            for (class_243 point : seen) {
                class_243 projected = projection.point(point);
                if (projected != null && WorldIndicators.visible(client, client.field_1724, projection.eye, point)) {
                    // The icon is 10 pixels square and centred by the -5 offsets.
                    painter.icon("world", (float) projected.field_1352 - 5.0F, (float) projected.field_1351 - 5.0F, 10.0F, Painter.WHITE);
                }
            }
            return width;
        }
    }

    /**
     * Gathers up to 16 players within range and in line of sight each tick, then draws a
     * four-sided bracket around each on the HUD.
     */
    private static final class TwoD extends Module {
        private final Setting.Number range;
        private final ArrayList<class_1657> targets = new ArrayList<>(16);
        private final Projection projection = new Projection();

        TwoD() {
            this(new Setting.Number("range", "Range", 24.0, 6.0, 48.0, 1.0));
        }

        private TwoD(Setting.Number range) {
            super("two_d_esp", "2D ESP", "Draw a screen-space bracket around nearby, visible players.", Category.VISUAL, false, List.of(range));
            this.range = range;
        }

        @Override
        protected void onTick(class_310 client) {
            targets.clear();
            if (!WorldIndicators.ready(client)) {
                return;
            }
            // Squared once so the loop compares with squared distances; range 24 gives 576.
            double limit = range.get().doubleValue() * range.get().doubleValue();
            for (class_742 player : client.field_1687.method_18456()) {
                if (targets.size() >= 16) {
                    break;
                }
                if (player != client.field_1724 && player.method_5805() && !player.method_5767() && !player.method_7325()
                        && client.field_1724.method_5858(player) <= limit && client.field_1724.method_6057(player)) {
                    targets.add(player);
                }
            }
        }

        @Override
        protected void onDisable(class_310 client) {
            targets.clear();
        }

        @Override
        protected void onWorldChanged(class_310 client) {
            targets.clear();
        }

        @Override
        protected float onHud(class_310 client, Painter painter, float width) {
            if (!WorldIndicators.ready(client)) {
                return width;
            }
            projection.begin(client);
            for (class_1657 player : targets) {
                // Targets come from the last tick, so players removed, no longer alive, failing
                // method_5767 or out of sight since then are skipped here.
                if (player.method_31481() || !player.method_5805() || player.method_5767()
                        || !client.field_1724.method_6057(player)) {
                    continue;
                }
                // Head is the position raised by method_17682; both ends must project, or the
                // player is skipped.
                class_243 head = projection.point(player.method_73189().method_1031(0, player.method_17682(), 0));
                class_243 feet = projection.point(player.method_73189());
                // Also skips players whose projected height is under 4 pixels.
                if (head == null || feet == null || feet.field_1351 - head.field_1351 < 4.0) {
                    continue;
                }
                float height = (float) (feet.field_1351 - head.field_1351);
                // Half the bracket width is 23% of the height; a 100-pixel-tall player gets a
                // 46-pixel-wide bracket centred on the mean x of head and feet.
                float shoulders = height * 0.23F;
                float left = (float) ((head.field_1352 + feet.field_1352) * 0.5) - shoulders;
                float top = (float) head.field_1351;
                int color = 0xDDEEEEEE;
                // Top, bottom, left and right edges, each 1 pixel thick.
                painter.line(left, top, shoulders * 2.0F, 1.0F, color);
                painter.line(left, top + height, shoulders * 2.0F, 1.0F, color);
                painter.line(left, top, 1.0F, height, color);
                painter.line(left + shoulders * 2.0F, top, 1.0F, height, color);
            }
            return width;
        }
    }

    /**
     * Each tick, while the main-hand item has the class_9334.field_63632 component, builds a
     * damage estimate label that onHud centres on screen.
     */
    private static final class Spear extends Module {
        /**
         * Null means nothing to draw; set to null at the start of each tick and on disable or
         * world change.
         */
        private String label;

        Spear() {
            super("spear_damage_indicator", "Spear Damage Indicator", "Show an estimate of a spear's raw impact from relative movement, before target protection.", Category.COMBAT, false, List.of());
        }

        @Override
        protected void onTick(class_310 client) {
            label = null;
            if (!WorldIndicators.ready(client) || !client.field_1724.method_6047().method_57826(class_9334.field_63632)) {
                return;
            }
            class_243 look = client.field_1724.method_5828(1.0F);
            // Speed is the dot product of the look direction with the player's class_12123 vector,
            // so only movement along the look counts.
            double speed = look.method_1026(class_12123.method_75229(client.field_1724));
            if (client.field_1765 instanceof class_3966 contact) {
                // With an entity under the crosshair, that entity's vector along the same look is
                // subtracted, giving relative speed.
                speed -= look.method_1026(class_12123.method_75229(contact.method_17782()));
            }
            // Negative relative speed adds nothing; for example an attribute value of 1 and speed
            // 5 gives floor(1 + 2.5) = 3.
            int damage = (int) Math.floor(client.field_1724.method_45325(class_5134.field_23721) + Math.max(0, speed) / 2.0);
            label = "Spear estimate: " + damage + " HP";
        }

        @Override
        protected void onDisable(class_310 client) {
            label = null;
        }

        @Override
        protected void onWorldChanged(class_310 client) {
            label = null;
        }

        @Override
        protected float onHud(class_310 client, Painter painter, float width) {
            if (!WorldIndicators.ready(client) || label == null) {
                return width;
            }
            // Centred horizontally from the measured text width at size 8, and placed at 55% of
            // the scaled height.
            painter.text(label, (client.method_22683().method_4486() - painter.width(label, 8.0F, false)) * 0.5F, client.method_22683().method_4502() * 0.55F, 8.0F,
                    Painter.WHITE, false);
            return width;
        }
    }

    /**
     * While an airborne entity holding the item class_1802.field_49814 is under the crosshair and
     * in sight, steps its motion forward each tick and draws the points, ending in a cross when
     * the stop is marked as a landing.
     */
    private static final class MacePath extends Module {
        private final Setting.Number steps;
        private final ArrayList<class_243> path = new ArrayList<>(24);
        private final Projection projection = new Projection();
        /**
         * Set only when the simulation hits a block while moving down and the hit side is
         * class_2350.field_11036.
         */
        private boolean groundContact;

        MacePath() {
            this(new Setting.Number("steps", "Prediction ticks", 12.0, 4.0, 24.0, 1.0));
        }

        private MacePath(Setting.Number steps) {
            super("mace_prediction", "Mace Prediction", "Estimate the visible approach and landing of an airborne mace wielder under your crosshair.", Category.COMBAT, false, List.of(steps));
            this.steps = steps;
        }

        @Override
        protected void onTick(class_310 client) {
            path.clear();
            groundContact = false;
            // Skips the target if it fails method_5767, method_24828, method_6128 or method_5799,
            // or if it holds a different item or is out of sight.
            if (!WorldIndicators.ready(client) || !(client.field_1765 instanceof class_3966 contact)
                    || !(contact.method_17782() instanceof class_1309 target)
                    || !target.method_5805() || target.method_5767() || target.method_24828() || target.method_6128()
                    || target.method_5799() || !target.method_6047().method_31574(class_1802.field_49814)
                    || !client.field_1724.method_6057(target)) {
                return;
            }
            // Starts 0.06 above the entity position, so the first ray does not begin on the block
            // it stands on.
            class_243 position = target.method_73189().method_1031(0, 0.06, 0);
            class_243 velocity = target.method_18798();
            int ticks = steps.get().intValue();
            for (int i = 0; i < ticks; i++) {
                class_2338 cell = class_2338.method_49638(position);
                if (!client.field_1687.method_2935().method_12123(cell.method_10263() >> 4, cell.method_10260() >> 4)) {
                    break;
                }
                class_243 next = position.method_1019(velocity);
                class_3965 collision = client.field_1687.method_17742(new class_3959(position, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, target));
                if (collision.method_17783() == class_239.class_240.field_1332) {
                    groundContact = velocity.field_1351 < 0.0 && collision.method_17780() == class_2350.field_11036;
                    path.add(collision.method_17784().method_35590(position, 0.025));
                    break;
                }
                // With zero velocity the next point equals the current one and is not added, so a
                // still entity adds no repeated points.
                if (!next.equals(position)) {
                    path.add(next);
                }
                position = next;
                // Takes the entity's own gravity value from vertical speed, then scales x and z by
                // 0.91 and y by 0.98; vy -0.5 with gravity 0.08 becomes -0.5684.
                velocity = velocity.method_1031(0, -target.method_56989(), 0).method_18805(0.91, 0.98, 0.91);
            }
        }

        @Override
        protected void onWorldChanged(class_310 client) {
            path.clear();
        }

        @Override
        protected void onDisable(class_310 client) {
            path.clear();
        }

        @Override
        protected float onHud(class_310 client, Painter painter, float width) {
            if (!WorldIndicators.ready(client) || path.isEmpty()) {
                return width;
            }
            projection.begin(client);
            int count = path.size();
            for (int i = 0; i < count; i++) {
                class_243 point = path.get(i);
                // Same thinning as Trajectory: even indices plus the last point.
                if (i % 2 != 0 && i != count - 1) {
                    continue;
                }
                class_243 projected = projection.point(point);
                if (projected != null && WorldIndicators.visible(client, client.field_1724, projection.eye, point)) {
                    float x = (float) projected.field_1352;
                    float y = (float) projected.field_1351;
                    // The landing is an 8-pixel cross of two lines; every other point is a 2-pixel
                    // box.
                    if (groundContact && i == count - 1) {
                        painter.line(x - 4.0F, y, 8.0F, 1.0F, 0xECEEEEEE);
                        painter.line(x, y - 4.0F, 1.0F, 8.0F, 0xECEEEEEE);
                    } else {
                        painter.box(x - 1.0F, y - 1.0F, 2.0F, 2.0F, 1.0F, 0xDDEEEEEE);
                    }
                }
            }
            return width;
        }
    }
}
