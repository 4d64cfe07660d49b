/*
 * Implements eight movement modules for the local player, all gated by available, which needs a
 * non-null method_1576 result whose method_3860 is false plus a set of player and client state
 * checks. input runs the input-driven assists: inventory walking while an inventory screen is
 * open, otherwise at most one of auto swim, auto climb, step or reverse step per call. itemSlow,
 * jumped and ladderTick are separate hooks that raise the item-use multiplier, add a jump impulse
 * and speed up climbing. The tracked weak reference and groundedTick carry state between input
 * calls so reverse step can detect the tick right after leaving the ground.
 */
package dev.eternity.model;

import dev.eternity.mixin.WalkInputAccess;

import java.lang.ref.WeakReference;
import java.util.List;

import net.minecraft.class_10185;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3675;
import net.minecraft.class_490;
import net.minecraft.class_746;

/** Traversal helpers built on vanilla movement state. */
public final class TraversalAssist {
    /**
     * itemSlow only ever raises the vanilla multiplier to this value: with the default, 0.2
     * becomes 0.85 while 1.0 stays 1.0.
     */
    private static final Setting.Number retain = new Setting.Number(
            "retain",
            "Minimum movement multiplier",
            0.85,
            0.20,
            1.00,
            0.05
    );
    /**
     * Scale of the extra horizontal vector jumped adds along the facing direction.
     */
    private static final Setting.Number boost = new Setting.Number(
            "boost",
            "Forward jump boost",
            0.16,
            0.04,
            0.30,
            0.02
    );
    /**
     * Target upward velocity ladderTick sets while the player is already rising.
     */
    private static final Setting.Number ladder = new Setting.Number(
            "speed",
            "Climbing speed",
            0.26,
            0.22,
            0.40,
            0.02
    );
    /**
     * Reverse step caps field_1351 at the negative of this value.
     */
    private static final Setting.Number descent = new Setting.Number(
            "speed",
            "Downward speed",
            0.31,
            0.22,
            0.45,
            0.01
    );

    private static final Module INVENTORY = module(
            "inventory_move",
            "Inventory Move",
            "Walk using remapped keyboard movement keys in your personal survival inventory. Private worlds only."
    );
    private static final Module NO_SLOW = module(
            "no_slow",
            "No Slow",
            "Reduce slowdown from holding a consumable or other usable item, without changing sneak or terrain slowdown.",
            retain
    );
    private static final Module STEP = module(
            "step",
            "Step",
            "Use an ordinary jump when forward input hits a one-block ledge with clear landing space."
    );
    private static final Module REVERSE = module(
            "reverse_step",
            "Reverse Step",
            "Accelerate the initial descent onto a loaded surface one block lower.",
            descent
    );
    private static final Module LONG = module(
            "long_jump",
            "Long Jump",
            "Add bounded forward momentum to a deliberately sprinting, grounded jump.",
            boost
    );
    /**
     * Unlike the others, this module acts through its own onTick, calling ladderTick; the rest are
     * plain subclasses from module() whose effects come only through the static hooks.
     */
    private static final Module LADDER = new Module(
            "fast_ladder",
            "Fast Ladder",
            "Climb faster while ascending a ladder or other climbable block.",
            Category.MOVEMENT,
            false,
            List.of(ladder)
    ) {
        @Override
        protected void onTick(class_310 c) {
            ladderTick(c);
        }
    };
    private static final Module SWIM = module(
            "auto_swim",
            "Auto Swim",
            "Hold vanilla ascent when submerged and moving forward, unless you hold sneak."
    );
    private static final Module CLIMB = module(
            "auto_climb",
            "Auto Climb",
            "Apply vanilla climb input while facing a climbable surface and moving forward."
    );

    /**
     * Weak so the held player object is not kept alive; input compares it with the current player
     * to spot a new instance and reset groundedTick.
     */
    private static WeakReference<class_746> tracked = new WeakReference<>(null);
    /** Tick count at which the tracked player was last on the ground. */
    private static int groundedTick = Integer.MIN_VALUE;

    private TraversalAssist() {}

    static void register(ModuleRegistry registry) {
        for (Module module : List.of(
                INVENTORY,
                NO_SLOW,
                STEP,
                REVERSE,
                LONG,
                LADDER,
                SWIM,
                CLIMB
        )) registry.register(module);
    }

    private static Module module(
            String id,
            String name,
            String description,
            Setting<?>... settings
    ) {
        return new Module(
                id,
                name,
                description,
                Category.MOVEMENT,
                false,
                List.of(settings)
        ) {};
    }

    private static boolean available(class_310 client, class_746 player) {
        // method_1576 must be non-null before method_3860 is called on it; the remaining checks
        // require the player to be both field_1724 and the method_1560 result and to pass every
        // listed state flag.
        return player == client.field_1724
                && client.method_1576() != null
                && !client.method_1576().method_3860()
                && client.field_1687 != null
                && client.method_1569()
                && client.method_1560() == player
                && player.method_5805()
                && !player.method_6113()
                && !player.method_7325()
                && !player.method_5765()
                && !player.method_31549().field_7479
                && !player.method_6128();
    }

    private static boolean pressed(class_310 client, class_304 binding) {
        class_3675.class_306 key = class_3675.method_15981(binding.method_1428());
        // Polls the window directly through method_15987 rather than the binding's own state; only
        // bindings of type field_1668 with a positive code can read as pressed.
        return key.method_1442() == class_3675.class_307.field_1668
                && key.method_1444() > 0
                && class_3675.method_15987(client.method_22683(), key.method_1444());
    }

    /**
     * Applies inventory walking, auto swim, auto climb, step and reverse step to the local player's input.
     */
    public static void input(class_310 client, class_746 player) {
        // With all five input-driven modules off, tracking is dropped so groundedTick restarts
        // from the sentinel later.
        if (!INVENTORY.enabled()
                && !STEP.enabled()
                && !SWIM.enabled()
                && !CLIMB.enabled()
                && !REVERSE.enabled()) {
            tracked.clear();
            return;
        }
        if (!available(client, player)) {
            tracked.clear();
            return;
        }
        // Any open screen clears tracking; inventory walking then also needs a class_490 screen, a
        // null method_25399 result, field_7512 equal to field_7498, and method_68878 false.
        if (client.field_1755 != null) {
            tracked.clear();
            if (INVENTORY.enabled()
                    && client.field_1755 instanceof class_490
                    && client.field_1755.method_25399() == null
                    && player.field_7512 == player.field_7498
                    && !player.method_68878()) {
                class_315 options = client.field_1690;
                boolean forward = pressed(client, options.field_1894);
                boolean backward = pressed(client, options.field_1881);
                boolean left = pressed(client, options.field_1913);
                boolean right = pressed(client, options.field_1849);
                // A fresh class_10185 carries only the four movement keys, with the other three
                // flags false.
                player.field_3913.field_54155 = new class_10185(
                        forward,
                        backward,
                        left,
                        right,
                        false,
                        false,
                        false
                );
                // Each axis is one key minus its opposite, so forward and backward together give 0
                // and forward plus left gives (1, 1) before method_35581; the result is stored
                // through the WalkInputAccess accessor.
                class_241 motion = new class_241(
                        (left ? 1f : 0f) - (right ? 1f : 0f),
                        (forward ? 1f : 0f) - (backward ? 1f : 0f)
                );
                ((WalkInputAccess) player.field_3913).eternity$setMotion(motion
                        .method_35581());
            }
            return;
        }
        // A different player instance starts from the sentinel, so reverse step cannot match a
        // tick count from the previous one.
        if (tracked.get() != player) {
            tracked = new WeakReference<>(player);
            groundedTick = Integer.MIN_VALUE;
        }
        // Recorded before the input checks below so the tick stays current even on calls that
        // return early.
        if (player.method_24828()) groundedTick = player.field_6012;
        class_10185 input = player.field_3913.field_54155;
        // All remaining assists need comp_3159 set, comp_3160, comp_3164 and comp_3163 clear, and
        // method_6115 false.
        if (!input.comp_3159()
                || input.comp_3160()
                || input.comp_3164()
                || input.comp_3163()
                || player.method_6115()) return;
        // Order is swim, then climb, then step or reverse step; the first that applies returns, so
        // at most one edits the input per call.
        if (SWIM.enabled() && player.method_5869()) {
            player.field_3913.method_64054();
            return;
        }
        if (CLIMB.enabled() && player.method_6101() && player.field_5976) {
            player.field_3913.method_64054();
            return;
        }
        if ((!STEP.enabled() && !REVERSE.enabled())
                || player.method_5799()
                || player.method_6101()) return;
        // Probe offset built by method_1030 from 0 and the yaw method_36454, scaled by 0.38, used
        // to shift the bounding box ahead of the player.
        class_243 direction = class_243.method_1030(0f, player.method_36454()).method_1021(0.38);
        class_238 body = player.method_5829();
        class_2338 feet = player.method_24515();
        // Shifting block coordinates right by 4 gives chunk column indices, flooring negatives: x
        // = -1 gives -1, x = 17 gives 1. Nothing happens when method_12123 is false for that
        // column.
        if (!client.field_1687
                .method_2935()
                .method_12123(feet.method_10263() >> 4, feet.method_10260() >> 4)) return;
        // Step fires when the box shifted forward fails method_8587 but the same box raised a
        // further 1.03, just over one block, passes it.
        if (STEP.enabled()
                && player.method_24828()
                && player.field_5976
                && !client.field_1687.method_8587(player, body.method_997(direction))
                && client.field_1687.method_8587(player, body.method_997(direction).method_989(0.0, 1.03, 0.0))) {
            player.field_3913.method_64054();
        } else if (REVERSE.enabled()
                && !player.method_24828()
                && groundedTick == player.field_6012 - 1
                && player.method_18798().field_1351 <= 0.0
                && player.field_6017 < 0.25
                && client.field_1687.method_8587(player, body.method_989(0.0, -0.55, 0.0))
                && client.field_1687.method_8316(feet.method_10074()).method_15769()
                && !client.field_1687.method_8587(player, body.method_989(0.0, -1.10, 0.0))) {
            // Reached only when the player left the ground exactly one tick ago, field_1351 is at
            // most 0, field_6017 is below 0.25, the box lowered 0.55 passes method_8587, the block
            // below the feet passes method_15769 and the box lowered 1.10 fails. Math.min only
            // speeds the drop: -0.08 with descent 0.31 becomes -0.31, while -0.5 is kept.
            class_243 velocity = player.method_18798();
            player.method_18800(velocity.field_1352, Math.min(velocity.field_1351, -descent
                    .get()), velocity.field_1350);
        }
    }

    /** Raises the item-use movement multiplier to at least the configured minimum. */
    public static float itemSlow(class_746 player, float vanilla) {
        class_310 client = class_310.method_1551();
        // When the module is off, a screen is open or available fails, the vanilla multiplier
        // passes through unchanged.
        return NO_SLOW.enabled()
                && client.field_1755 == null
                && available(client, player)
                ? Math.max(vanilla, retain.get().floatValue())
                : vanilla;
    }

    /** Adds a bounded horizontal impulse to a grounded sprint jump. */
    public static void jumped(class_1309 entity) {
        if (!LONG.enabled()
                || !(entity instanceof class_746 player)
                || !player.method_24828()
                || !player.method_5624()
                || player.method_5799()
                || player.method_6101()) return;
        class_10185 input = player.field_3913.field_54155;
        // Unlike input, which skips when comp_3163 is set, the jump boost requires both comp_3159
        // and comp_3163.
        if (!input.comp_3159() || !input.comp_3163()) return;
        class_310 client = class_310.method_1551();
        if (client.field_1755 != null || !available(client, player)) return;
        class_243 extra = class_243.method_1030(0f, player.method_36454()).method_1021(boost.get());
        class_243 total = player.method_18798().method_1019(extra);
        // When method_37267 of the sum exceeds 0.75 the impulse is skipped entirely, not trimmed,
        // so velocity stays as it was.
        if (total.method_37267() <= 0.75) player.method_18799(total);
    }

    static void ladderTick(class_310 client) {
        class_746 player = client.field_1724;
        if (!LADDER.enabled()
                || player == null
                || client.field_1755 != null
                || !available(client, player)
                || !player.method_6101()
                || player.method_5715()
                || !player.field_3913.field_54155.comp_3159()) return;
        class_243 velocity = player.method_18798();
        // Only a positive field_1351 below the target is raised to it: 0.20 becomes 0.26 with the
        // default, 0.30 is kept, and a stationary or descending player is left alone.
        if (velocity.field_1351 > 0.0 && velocity.field_1351 < ladder.get()) {
            player.method_18800(velocity.field_1352, ladder.get(), velocity.field_1350);
        }
    }
}
