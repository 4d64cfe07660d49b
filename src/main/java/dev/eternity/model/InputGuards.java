/*
 * Provides two modules whose checks are called from elsewhere: Teams marks and shields players
 * that share the local player's team, and Anti Action blocks an attack on a raised shield, a
 * rocket use, or a use on a charged anchor, each behind its own toggle. Every method reads module
 * state at call time and returns a label or a yes/no answer; none issues input itself.
 */
package dev.eternity.model;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3965;
import net.minecraft.class_4969;
import net.minecraft.class_746;

public final class InputGuards {
    private static final Setting.Toggle PROTECT_TEAM = new Setting.Toggle(
            "guard", "Prevent accidental attacks", true);
    private static final Setting.Toggle MARK_TEAM = new Setting.Toggle(
            "mark", "Mark teammates", true);

    private static final Module TEAMS = new Module(
            "teams", "Teams",
            "Identify teammates by their actual Minecraft team.",
            Category.MISC, false, List.of(PROTECT_TEAM, MARK_TEAM)) {};

    private static final Setting.Toggle ROCKET = new Setting.Toggle(
            "rocket", "Protect grounded rockets", true);
    private static final Setting.Toggle ANCHOR = new Setting.Toggle(
            "anchor", "Avoid recharging charged anchors", true);
    private static final Setting.Toggle SHIELD = new Setting.Toggle(
            "shield", "Avoid swinging at raised shields", false);

    private static final Module ANTI_ACTION = new Module(
            "anti_action", "Anti Action",
            "Prevent selected accidental actions without issuing any inputs.",
            Category.COMBAT, false, List.of(ROCKET, ANCHOR, SHIELD)) {};

    private InputGuards() {
    }

    static void register(ModuleRegistry registry) {
        registry.register(TEAMS);
        registry.register(ANTI_ACTION);
    }

    private static boolean sameTeam(class_1657 local, class_1657 other) {
        // False for a null local player and for the local player compared with itself, so nobody
        // is marked or protected as their own teammate.
        return local != null && local != other && local.method_5722(other);
    }

    public static class_2561 markTeam(class_1657 player, class_2561 label) {
        if (!TEAMS.enabled()
                || !MARK_TEAM.get()
                || label == null
                || !sameTeam(class_310.method_1551().field_1724, player)) {
            return label;
        }

        return label.method_27661().method_10852(
                class_2561.method_43470(" · teammate")
                        .method_27692(class_124.field_1080));
    }

    public static boolean preventAttack(class_310 client, class_1657 other) {
        class_746 player = client.field_1724;
        // The team guard is checked first and stands on its own; the shield guard is reached only
        // when it does not apply.
        if (TEAMS.enabled()
                && PROTECT_TEAM.get()
                && sameTeam(player, other)) {
            return true;
        }

        // The shield guard needs the local main-hand item in tag field_42611, the same tag
        // missDelay treats as a swing tool, and the other player using field_8255.
        return ANTI_ACTION.enabled()
                && SHIELD.get()
                && player != null
                && player.method_6047().method_31573(class_3489.field_42611)
                && other.method_6115()
                && other.method_6030().method_31574(class_1802.field_8255);
    }

    public static boolean preventRocket(class_1657 player, class_1799 using) {
        // Blocks only field_8639, and only while the player is neither method_6128 nor
        // method_7325.
        return ANTI_ACTION.enabled()
                && ROCKET.get()
                && using.method_31574(class_1802.field_8639)
                && !player.method_6128()
                && !player.method_7325();
    }

    public static boolean preventAnchor(class_310 client) {
        // A true method_5715 on the local player, a non-block crosshair target or a missing world
        // lets the use through.
        if (!ANTI_ACTION.enabled()
                || !ANCHOR.get()
                || client.field_1724 == null
                || client.field_1687 == null
                || client.field_1724.method_5715()
                || client.field_1724.method_7325()
                || !(client.field_1765 instanceof class_3965 hit)
                || hit.method_17783()
                != class_239.class_240.field_1332) {
            return false;
        }

        if (!client.field_1724.method_6047()
                .method_31574(class_1802.field_8801)
                && !client.field_1724.method_6079()
                .method_31574(class_1802.field_8801)) {
            return false;
        }

        class_2680 state = client.field_1687
                .method_8320(hit.method_17777());
        // Blocks only when the targeted block is field_23152 with its field_23153 property above
        // zero; a held field_8801 in either hand was required earlier.
        return state.method_27852(class_2246.field_23152)
                && state.method_11654(class_4969.field_23153) > 0;
    }
}
