/*
 * Groups several input tweaks behind modules: useDelay and missDelay take the vanilla delay the
 * caller computed and return a value no larger, edgeJump triggers a jump near an unsupported edge,
 * and each UseShortcut uses one item from the hotbar on a key press and then restores the previous
 * slot. The delay and jump helpers act only when canUse and privateWorld both hold, so outside a
 * private integrated world they return the vanilla value or do nothing. Settings are static and
 * belong to one module each.
 */
package dev.eternity.model;

import java.util.List;

import net.minecraft.class_10185;
import net.minecraft.class_1132;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3965;
import net.minecraft.class_746;

public final class InputUtilities {
    private static final Setting.Number PLACE_DELAY = new Setting.Number(
            "delay", "Use delay (ticks)", 2, 1, 3, 1);
    /**
     * Shares the id "delay" with PLACE_DELAY; each lives in a different module's settings list.
     */
    private static final Setting.Number EXP_DELAY = new Setting.Number(
            "delay", "Use delay (ticks)", 2, 1, 3, 1);
    private static final Module FAST_PLACE = simple(
            "fast_place", "Fast Place",
            "Reduce vanilla block-use repeat delay in private single-player. Placement still follows vanilla rules.",
            Category.MISC, PLACE_DELAY);
    private static final Module FAST_EXP = simple(
            "fast_exp", "Fast EXP",
            "Throw held experience bottles faster with ordinary use input in private single-player.",
            Category.MISC, EXP_DELAY);
    private static final Module NO_MISS_DELAY = simple(
            "no_miss_delay", "No Miss Delay",
            "Remove the local miss penalty for sword and axe swings in private single-player.",
            Category.COMBAT);
    private static final Setting.Number EDGE = new Setting.Number(
            "edge", "Edge look-ahead", 0.24D, 0.12D, 0.42D, 0.01D);
    private static final Module PARKOUR = simple(
            "parkour", "Parkour",
            "Jump at an unsupported edge while moving on foot in private single-player.",
            Category.MOVEMENT, EDGE);

    private InputUtilities() {
    }

    static void register(ModuleRegistry registry) {
        registry.register(FAST_PLACE);
        registry.register(FAST_EXP);
        registry.register(NO_MISS_DELAY);
        registry.register(PARKOUR);
        registry.register(new UseShortcut(
                "key_pearl", "Key Pearl", class_1802.field_8634));
        registry.register(new UseShortcut(
                "key_wind_charge", "Key Wind Charge",
                class_1802.field_49098));
    }

    /**
     * Builds an anonymous Module with default behaviour; the varargs become its settings list,
     * empty when none are given.
     */
    private static Module simple(
            String id, String name, String description,
            Category category, Setting<?>... settings) {
        return new Module(
                id, name, description, category, false,
                List.of(settings)) {};
    }

    private static boolean canUse(class_310 client) {
        return client.field_1755 == null
                && client.field_1724 != null
                && client.field_1687 != null
                && client.field_1761 != null
                && client.field_1724.method_5805()
                && !client.field_1724.method_7325();
    }

    private static boolean privateWorld(class_310 client) {
        class_1132 server = client.method_1576();
        // Needs a local server for which method_3860 is false; with no local server the answer is
        // false.
        return server != null && !server.method_3860();
    }

    public static int useDelay(class_310 client, int vanilla) {
        // The offhand must be empty and method_3144 false before either module can shorten the
        // delay.
        if ((!FAST_PLACE.enabled() && !FAST_EXP.enabled())
                || !canUse(client)
                || !privateWorld(client)
                || client.field_1724.method_3144()
                || !client.field_1724.method_6079().method_7960()) {
            return vanilla;
        }

        class_1799 main = client.field_1724.method_6047();
        // Experience bottles are checked first, so with both modules on a held bottle takes
        // EXP_DELAY. Math.min means a setting never lengthens the delay: vanilla 4 with delay 2
        // gives 2, vanilla 1 stays 1.
        if (FAST_EXP.enabled()
                && main.method_31574(class_1802.field_8287)) {
            return Math.min(vanilla, EXP_DELAY.get().intValue());
        }

        // The place delay applies only to a block item aimed at a block hit.
        if (FAST_PLACE.enabled()
                && main.method_7909() instanceof class_1747
                && client.field_1765 instanceof class_3965 hit
                && hit.method_17783() == class_239.class_240.field_1332) {
            return Math.min(vanilla, PLACE_DELAY.get().intValue());
        }

        return vanilla;
    }

    public static int missDelay(class_310 client, int vanilla) {
        // Only a hit result of type field_1333 with a main-hand tool in either tag drops the delay
        // to 0; any other target keeps vanilla.
        if (!NO_MISS_DELAY.enabled()
                || !canUse(client)
                || !privateWorld(client)
                || client.field_1765 == null
                || client.field_1765.method_17783()
                != class_239.class_240.field_1333) {
            return vanilla;
        }

        class_1799 main = client.field_1724.method_6047();
        boolean swingTool = main.method_31573(class_3489.field_42611)
                || main.method_31573(class_3489.field_42612);
        return swingTool ? 0 : vanilla;
    }

    public static void edgeJump(class_746 player) {
        if (!PARKOUR.enabled()) {
            return;
        }

        class_310 c = class_310.method_1551();
        class_10185 input = player.field_3913.field_54155;
        if (player != c.field_1724
                || !canUse(c)
                || !privateWorld(c)
                || !player.method_24828()
                || player.method_5765()
                || player.method_6101()
                || player.method_5799()
                || player.method_31549().field_7479
                || input.comp_3164()
                || input.comp_3163()
                || player.field_3913.method_3128().method_35587() < 0.1F) {
            return;
        }

        class_243 velocity = player.method_18798();
        double speed = velocity.method_37267();
        // Slower movement skips the check, which also keeps step from growing huge as speed nears
        // zero.
        if (speed < 0.05D) {
            return;
        }

        // Thin slab just below the feet: jump when it is supported now but not after moving ahead.
        class_238 box = player.method_5829();
        // Inset 0.04 on each horizontal side and spanning 0.13 to 0.01 below the feet, the slab
        // reaches the ground directly underneath without overlapping the player's own box.
        class_238 sole = new class_238(
                box.field_1323 + 0.04D, box.field_1322 - 0.13D,
                box.field_1321 + 0.04D, box.field_1320 - 0.04D,
                box.field_1322 - 0.01D, box.field_1324 - 0.04D);
        // Scaling velocity by EDGE / speed moves the slab no more than EDGE horizontally: with
        // EDGE 0.24 and speed 0.2, step is 1.2 and an x velocity of 0.2 shifts it 0.24.
        double step = EDGE.get() / speed;
        if (c.field_1687.method_20812(player, sole).iterator().hasNext()
                && !c.field_1687.method_20812(
                player, sole.method_989(
                        velocity.field_1352 * step, 0.0,
                        velocity.field_1350 * step)).iterator().hasNext()) {
            player.field_3913.method_64054();
        }
    }

    private static final class UseShortcut extends Module {
        private final Setting.Key use;
        private final class_1792 item;

        UseShortcut(String id, String name, class_1792 item) {
            this(id, name, item,
                    new Setting.Key("use_key", "Use item", -1, true));
        }

        private UseShortcut(
                String id, String name, class_1792 item,
                Setting.Key use) {
            super(id, name,
                    "Use this item once from the hotbar with its own key; then restore the previous slot.",
                    Category.MISC, false, List.of(use));
            this.item = item;
            this.use = use;
        }

        @Override
        public boolean shortcut(class_310 client, int keyCode) {
            // -1 means unbound. Once the key matches and canUse holds, the method returns true
            // even when nothing is used, so the key is consumed.
            if (use.get() == -1
                    || use.get() != keyCode
                    || !canUse(client)) {
                return false;
            }

            class_746 player = client.field_1724;
            if (player.method_6115()
                    || player.method_3144()
                    || client.field_1761.method_2923()) {
                return true;
            }

            class_1661 inventory = player.method_31548();
            int old = inventory.method_67532();
            int slot = old;
            // The selected slot is kept when it already holds the item; a failed hotbar search
            // ends the press without changing the selection.
            if (!inventory.method_5438(old).method_31574(item)) {
                // Search the hotbar for the first slot holding the item.
                for (slot = 0;
                     slot < 9
                             && !inventory.method_5438(slot)
                             .method_31574(item);
                     slot++) {
                }
                if (slot == 9) {
                    return true;
                }
            }

            // An item under an active method_7357 cooldown is not used.
            if (player.method_7357().method_7904(
                    inventory.method_5438(slot))) {
                return true;
            }

            inventory.method_61496(slot);
            try {
                // Only a success result of kind field_52427 triggers the method_6104 call.
                if (client.field_1761.method_2919(
                        player, class_1268.field_5808)
                        instanceof class_1269.class_9860 success
                        && success.comp_2909()
                        == class_1269.class_9861.field_52427) {
                    player.method_6104(class_1268.field_5808);
                }
            } finally {
                // The finally block restores old even if the use throws, but only while the
                // selection is still slot, so a slot change made during the use is kept.
                if (inventory.method_67532() == slot) {
                    inventory.method_61496(old);
                }
            }
            return true;
        }
    }
}
