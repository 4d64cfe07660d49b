/*
 * Holds practice movement modules that act only when eligible() passes: solo() must hold, no
 * screen may be open, and the checked entity must be the client's own player. FAST_BRIDGE and
 * KEEP_SPRINT carry no settings; their behaviour lives in the static hooks afterInput and
 * keepSprint. Reset splits its work: damaged arms a flag on a qualifying hit, and the next
 * afterInput pass consumes it. Speed and Fly act in their own onTick, and Fly records the flight
 * flag and speed it overrides so that release can put them back.
 */
package dev.eternity.model;

import java.util.List;

import net.minecraft.class_10185;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1656;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1934;
import net.minecraft.class_238;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

/** Strict movement helpers for private practice. */
public final class PracticeMovement {
    private PracticeMovement() {}

    /**
     * The empty braces create an anonymous subclass of Module with no overrides, so the module
     * only stores its enabled state and the hooks below read it.
     */
    private static final Module FAST_BRIDGE =
            new Module("fast_bridge", "Fast Bridge", "Crouch near unsupported edges while looking down with blocks, in private single-player.", Category.MOVEMENT, false, List.of()) {};
    private static final Module KEEP_SPRINT =
            new Module("keep_sprint", "Keep Sprint", "Keep an active forward sprint through a normal knockback hit, in private single-player.", Category.COMBAT, false, List.of()) {};
    /**
     * Kept in a static field, unlike Speed and Fly, because damaged and afterInput must reach its
     * armed flag and settings.
     */
    private static final Reset RESET = new Reset();

    static void register(ModuleRegistry registry) {
        registry.register(FAST_BRIDGE);
        registry.register(KEEP_SPRINT);
        registry.register(RESET);
        registry.register(new Speed());
        registry.register(new Fly());
    }

    /**
     * True only when method_1576() returns an object whose method_3860() is false; each movement
     * feature depends on this through eligible().
     */
    private static boolean solo(class_310 client) {
        return client.method_1576() != null && !client.method_1576().method_3860();
    }

    private static boolean creative(class_310 client) {
        return client.field_1761 != null
                && client.field_1761.method_2920() == class_1934.field_9220;
    }

    /**
     * Shared gate for every feature in this class: the player must be non-null, identical to the
     * given entity, and have no open screen; solo must hold; and four player state checks must
     * pass. Because the entity must be client.field_1724, callers can safely treat it as
     * class_746.
     */
    private static boolean eligible(class_310 client, Object entity) {
        var player = client.field_1724;
        return player != null && player == entity && client.field_1755 == null && solo(client)
                && player.method_5805() && !player.method_5765() && !player.method_7325() && !player.method_6113();
    }

    /**
     * Runs FAST_BRIDGE first and Reset second on the same input record. Reset therefore sees any
     * edge flag that FAST_BRIDGE has just set, and skips its jump in that case.
     */
    public static void afterInput(class_746 player) {
        if (!FAST_BRIDGE.enabled() && !RESET.enabled()) return;
        var client = class_310.method_1551();
        if (!eligible(client, player) || client.field_1687 == null || player.method_31549().field_7479) return;
        // Needs the player on the ground, an angle from method_36455 of at least 65, and a
        // class_1747 item in either hand.
        if (FAST_BRIDGE.enabled() && player.method_24828() && !player.method_6115() && player.method_36455() >= 65
                && (player.method_6047().method_7909() instanceof class_1747
                || player.method_6079().method_7909() instanceof class_1747)) {
            var input = player.field_3913.field_54155;
            // Acts only when neither the fifth nor the sixth input flag is already set and the
            // movement vector's method_35587 exceeds 0.05.
            if (!input.comp_3164() && !input.comp_3163() && player.field_3913.method_3128().method_35587() > 0.05) {
                class_241 v = player.field_3913.method_3128();
                // Normalises the movement input, rotates it by the negated yaw from method_36454
                // in radians, and scales it to 0.34, giving a horizontal offset in the direction
                // of travel.
                var offset = new class_243(v.field_1343, 0, v.field_1342).method_1029().method_1024(-(float) Math.toRadians(player.method_36454())).method_1021(0.34);
                class_243 center = player.method_73189();
                // The probe is a 0.24-wide square around the player's centre, spanning from 0.2 to
                // 0.01 below box.field_1322, shifted by the offset. It samples just under where
                // the feet are heading.
                class_238 box = player.method_5829(), probe = new class_238(
                        center.field_1352 - 0.12, box.field_1322 - 0.2, center.field_1350 - 0.12,
                        center.field_1352 + 0.12, box.field_1322 - 0.01, center.field_1350 + 0.12).method_997(offset);
                // When the probe query returns nothing, the record is rebuilt with the sixth flag
                // set to true. That is the same slot SessionUtilities.afterInput fills from its
                // sneak flag.
                if (!client.field_1687.method_20812(player, probe).iterator().hasNext())
                    player.field_3913.field_54155 = new class_10185(input.comp_3159(), input.comp_3160(), input.comp_3161(), input.comp_3162(), input.comp_3163(), true, input.comp_3165());
            }
        }
        // armed is cleared before the conditions are checked, so one hit yields at most one
        // attempt even if the player is airborne or busy at that moment.
        if (RESET.enabled() && RESET.armed) {
            RESET.armed = false;
            if (player.method_24828() && !player.method_6039() && !player.method_6115() && !player.method_5799()
                    && !player.method_5809() && !player.field_3913.field_54155.comp_3164())
                player.field_3913.method_64054();
        }
    }

    /**
     * Arms Reset only when the player is on the ground and the attacker from method_5529 is a
     * class_1309. Attackers that are not class_1657 count only while the mobs toggle is on.
     */
    public static void damaged(class_1309 player, class_1282 source) {
        if (RESET.enabled() && eligible(class_310.method_1551(), player)
                && player.method_24828() && source.method_5529() instanceof class_1309
                && (RESET.mobs.get() || source.method_5529() instanceof class_1657))
            RESET.armed = player.method_59922().method_43048(100) < RESET.chance.get().doubleValue();
    }

    /**
     * Returns true only when the module is enabled, eligible passes, method_5624 holds, the first
     * input flag is set, the sixth is not, and method_6115 is false.
     */
    public static boolean keepSprint(class_1657 player) {
        var client = class_310.method_1551();
        if (!KEEP_SPRINT.enabled() || !eligible(client, player) || !player.method_5624()) return false;
        // The cast cannot fail because eligible already required player to be client.field_1724.
        var local = (class_746) player;
        return local.field_3913.field_54155.comp_3159() && !local.field_3913.field_54155.comp_3164() && !local.method_6115();
    }

    private static final class Reset extends Module {
        final Setting.Number chance;
        final Setting.Toggle mobs;
        boolean armed;

        Reset() {
            this(new Setting.Number("chance", "Jump chance", 100, 0, 100, 1),
                    new Setting.Toggle("mobs", "Allow mob hits in practice", true));
        }

        private Reset(Setting.Number chance, Setting.Toggle mobs) {
            super("auto_jump_reset", "Auto Jump Reset", "Attempt one landing jump on a recent hit in private single-player.", Category.MOVEMENT, false, List.of(chance, mobs));
            this.chance = chance;
            this.mobs = mobs;
        }

        /**
         * Disabling or changing world drops a pending attempt so that it cannot fire later in an
         * unrelated situation.
         */
        @Override protected void onDisable(class_310 client) { armed = false; }
        @Override protected void onWorldChanged(class_310 client) { armed = false; }
        @Override protected void onTick(class_310 client) {
            // Disarms on any tick where eligibility is lost, for example when a screen opens
            // between the hit and the next input pass.
            if (!eligible(client, client.field_1724)) armed = false;
        }
    }

    private static final class Speed extends Module {
        final Setting.Number speed;
        final Setting.Toggle ground;

        Speed() {
            this(new Setting.Number("speed", "Horizontal speed", 0.30, 0.14, 0.45, 0.01),
                    new Setting.Toggle("ground", "Ground only", true));
        }

        private Speed(Setting.Number speed, Setting.Toggle ground) {
            super("speed", "Speed", "Raise your existing horizontal movement speed in private single-player.", Category.MOVEMENT, false, List.of(speed, ground));
            this.speed = speed;
            this.ground = ground;
        }

        /**
         * Does nothing while airborne if ground-only is on, in any of the listed player states, or
         * when the movement input's method_35587 is below 0.1.
         */
        @Override protected void onTick(class_310 client) {
            var player = client.field_1724;
            if (!eligible(client, player) || ground.get() && !player.method_24828() || player.method_5715()
                    || player.method_6115() || player.method_6101() || player.method_5799()
                    || player.method_31549().field_7479 || player.field_5976
                    || player.field_3913.method_3128().method_35587() < 0.1) return;
            class_243 motion = player.method_18798();
            double horizontal = motion.method_37267();
            double target = speed.get().doubleValue();
            // Only scales existing motion, and the factor is capped at 1.70. With target 0.30:
            // horizontal 0.20 gives factor 1.5 and reaches 0.30, while 0.10 gives factor 3.0,
            // capped to 1.70, reaching 0.17. Speeds at or below 0.035 are left alone, which also
            // avoids dividing by zero.
            if (horizontal > 0.035 && horizontal < target) {
                double factor = Math.min(1.70, target / horizontal);
                player.method_18800(motion.field_1352 * factor, motion.field_1351, motion.field_1350 * factor);
            }
        }
    }

    private static final class Fly extends Module {
        final Setting.Number speed;
        /**
         * Player whose abilities this module currently overrides; wasFlying and oldSpeed hold that
         * player's state from when ownership began.
         */
        class_746 owner;
        boolean wasFlying;
        float oldSpeed, assignedSpeed;

        Fly() {
            this(new Setting.Number("speed", "Flight speed multiplier", 1.60, 1.00, 3.00, 0.10));
        }

        private Fly(Setting.Number speed) {
            super("fly", "Fly", "Enable and adjust normal Creative flight in a private world; never grants flight permission.", Category.MOVEMENT, false, List.of(speed));
            this.speed = speed;
        }

        @Override protected void onTick(class_310 client) {
            var player = client.field_1724;
            // Applies only when eligible, creative() holds, abilities field_7478 is set, and
            // method_6128 is false.
            if (!eligible(client, player) || !creative(client) || !player.method_31549().field_7478
                    || player.method_6128()) {
                // eligible fails whenever a screen is open, so release is skipped then; this keeps
                // flight unchanged while a menu is up instead of dropping it.
                if (client.field_1755 == null) release(client);
                return;
            }
            // When a different player appears, the previous owner is released first and the new
            // player's flight flag and speed are recorded before anything is changed.
            if (owner != player) {
                release(client);
                owner = player;
                wasFlying = player.method_31549().field_7479;
                oldSpeed = player.method_31549().method_7252();
            }
            // The setting multiplies a base of 0.05, so the default 1.60 assigns 0.08.
            assignedSpeed = 0.05F * speed.get().floatValue();
            class_1656 abilities = player.method_31549();
            if (!abilities.field_7479) {
                abilities.field_7479 = true;
                // method_7355 is called only when the flag actually changes, here and in release.
                player.method_7355();
            }
            abilities.method_7248(assignedSpeed);
        }

        @Override protected void onDisable(class_310 client) { release(client); }
        @Override protected void onWorldChanged(class_310 client) { release(client); }

        private void release(class_310 client) {
            if (owner == client.field_1724 && owner != null) {
                class_1656 abilities = owner.method_31549();
                // Restores the old speed only if the current value still equals what this module
                // assigned, so a speed set elsewhere in the meantime is kept.
                if (abilities.method_7252() == assignedSpeed) abilities.method_7248(oldSpeed);
                // Clears the flight flag only if the player was not flying when ownership began.
                // The owner is then dropped in every case, even when owner differs from the
                // current player and nothing was restored.
                if (abilities.field_7478 && abilities.field_7479 && !wasFlying && creative(client)) {
                    abilities.field_7479 = false;
                    owner.method_7355();
                }
            }
            owner = null;
        }
    }
}
