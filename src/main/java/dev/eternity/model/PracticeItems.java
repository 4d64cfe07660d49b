package dev.eternity.model;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_2246;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_3965;
import net.minecraft.class_9334;

/**
 * Registers key-triggered helpers and an automatic potion module, which act only when ready()
 * holds. ready() bundles the client, world, player and interaction checks and requires that no
 * screen is open. Each action picks a slot with find, and use then selects that slot, performs an
 * item use or a block interaction, and selects the previous slot again. Cooldowns are stored as
 * future values of the player's field_6012 tick counter and cleared on disable and world change.
 */
final class PracticeItems {

    private PracticeItems() {
    }

    static void register(ModuleRegistry registry) {
        registry.register(new Shot("anchor_placer", "Anchor Placer", "Place an anchor from your hotbar on the face you point at.", Kind.ANCHOR));
        registry.register(new Shot("cobweb_placer", "Cobweb Placer", "Place one hotbar cobweb on the face you point at.", Kind.WEB));
        registry.register(new Shot("auto_drain", "Auto Drain", "Collect the water or lava source you point at with a hotbar bucket.", Kind.DRAIN));
        registry.register(new Shot("auto_crystal", "Auto Crystal", "Place one hotbar crystal on aimed obsidian or bedrock.", Kind.CRYSTAL));
        registry.register(new Healing());
    }

    private static boolean ready(class_310 client) {
        return client.method_1576() != null && !client.method_1576().method_3860()
                && client.field_1724 != null
                && client.field_1687 != null && client.field_1761 != null && client.field_1755 == null
                && client.field_1724.method_5805() && !client.field_1724.method_7325()
                && !client.field_1724.method_6115() && !client.field_1724.method_5765()
                && !client.field_1761.method_2923();
    }

    /**
     * Returns the selected slot if it matches, even when an earlier hotbar slot also matches.
     * Otherwise it returns the first matching slot from 0 to 8, or -1 if none match.
     */
    private static int find(class_310 client, Predicate<class_1799> predicate) {
        class_1661 inv = client.field_1724.method_31548();
        // Prefer the held item before scanning the hotbar.
        int selected = inv.method_67532();
        if (predicate.test(inv.method_5438(selected))) return selected;
        for (int slot = 0; slot < 9; ++slot) if (predicate.test(inv.method_5438(slot))) return slot;
        return -1;
    }

    private static int find(class_310 client, class_1792 item) {
        return find(client, stack -> stack.method_31574(item));
    }

    private static boolean use(class_310 client, int slot, class_3965 hit) {
        // Gives up without changing the selection when no slot was found or the player check on
        // that stack rejects it.
        if (slot < 0) return false;
        class_1661 inv = client.field_1724.method_31548();
        if (client.field_1724.method_7357().method_7904(inv.method_5438(slot))) return false;
        int previous = inv.method_67532();
        inv.method_61496(slot);
        try {
            // A null hit means a plain main-hand item use. Otherwise the main hand interacts with
            // the given block face.
            class_1269 result = hit == null
                    ? client.field_1761.method_2919(client.field_1724, class_1268.field_5808)
                    : client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hit);
            // Only the success subtype counts, and one particular success variant also swings the
            // main hand.
            if (result instanceof class_1269.class_9860 success) {
                if (success.comp_2909() == class_1269.class_9861.field_52427)
                    client.field_1724.method_6104(class_1268.field_5808);
                return true;
            }
            return false;
        } finally {
            // The previous slot is restored only if the selection is still the slot chosen here,
            // so a selection change made during the interaction is kept.
            if (inv.method_67532() == slot) inv.method_61496(previous);
        }
    }

    private enum Kind {
        ANCHOR,
        WEB,
        DRAIN,
        CRYSTAL
    }

    private static final class Shot extends Module {
        final Kind kind;
        final Setting.Key action;
        int nextUse;

        Shot(String id, String name, String detail, Kind kind) {
            this(id, name, detail, kind, new Setting.Key("action", "Perform action", -1, true));
        }

        private Shot(String id, String name, String description, Kind kind, Setting.Key action) {
            super(id, name, description + " Uses vanilla reach in private single-player only.",
                    Category.COMBAT, false, List.of(action));
            this.kind = kind;
            this.action = action;
        }

        @Override
        public boolean shortcut(class_310 client, int key) {
            // -1 means unbound, and any other key falls through to other handlers.
            if (action.get() == -1 || action.get().intValue() != key) return false;
            // A matching key is always consumed while no screen is open, even when not ready or
            // still cooling down. A cooldown more than 5 ticks ahead was set before a respawn
            // restarted field_6012.
            if (!ready(client) || client.field_1724.field_6012 < nextUse
                    && nextUse <= client.field_1724.field_6012 + 5) return client.field_1755 == null;
            if (kind == Kind.DRAIN) {
                // Ray-casts including fluids, and acts only on a water or lava source. The
                // cooldown is set even if no bucket is found.
                if (client.field_1724.method_5745(client.field_1724.method_55754(), 1F, true)
                        instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332) {
                    class_3610 fluid = client.field_1687.method_8316(hit.method_17777());
                    if (fluid.method_15771() && (fluid.method_15767(class_3486.field_15517)
                            || fluid.method_15767(class_3486.field_15518))) {
                        nextUse = client.field_1724.field_6012 + 5;
                        use(client, find(client, class_1802.field_8550), null);
                    }
                }
                return true;
            }
            // The other kinds need the crosshair on a block that passes the range check, with the
            // final player check false. Otherwise the key is consumed and nothing happens.
            if (!(client.field_1765 instanceof class_3965 hit)
                    || hit.method_17783() != class_239.class_240.field_1332
                    || !client.field_1724.method_56093(hit.method_17777(), 0)
                    || client.field_1724.method_21823()) return true;
            class_2680 state = client.field_1687.method_8320(hit.method_17777());
            // ANCHOR is skipped when the target already is that block, and CRYSTAL only targets
            // two block types. DRAIN was handled above and only reaches this point as an
            // unreachable case.
            int slot = switch (kind) {
                case ANCHOR -> state.method_27852(class_2246.field_23152) ? -1
                        : find(client, class_1802.field_23141);
                case WEB -> find(client, class_1802.field_8786);
                case DRAIN -> -1;
                case CRYSTAL -> state.method_27852(class_2246.field_10540)
                        || state.method_27852(class_2246.field_9987)
                        ? find(client, class_1802.field_8301) : -1;
            };
            if (slot >= 0) {
                // The 5-tick cooldown is set before use, so a failed use still waits.
                nextUse = client.field_1724.field_6012 + 5;
                use(client, slot, hit);
            }
            return true;
        }

        @Override
        protected void onWorldChanged(class_310 client) {
            // Clears the cooldown so tick values from an earlier world cannot block the key.
            nextUse = 0;
        }

        @Override
        protected void onDisable(class_310 client) {
            nextUse = 0;
        }
    }

    private static final class Healing extends Module {
        final Setting.Number threshold;
        int delay;
        int qualifyingTicks;

        Healing() {
            // Defaults to 8 HP, adjustable from 2 to 18 in steps of 1.
            this(new Setting.Number("health", "Health at or below (HP)", 8, 2, 18, 1));
        }

        private Healing(Setting.Number threshold) {
            super("auto_pot", "Auto Pot",
                    "Use a healing splash potion when hurt while looking down at solid ground in private single-player.",
                    Category.MISC, false, List.of(threshold));
            this.threshold = threshold;
        }

        @Override
        protected void onTick(class_310 client) {
            // The delay counts down on every tick, whether or not conditions hold.
            if (delay > 0) delay--;
            // Acts only at or below the threshold, pitch 72 or more, on the ground, and with a
            // block hit within 2. Any failure resets qualifyingTicks.
            if (!ready(client) || client.field_1724.method_68878()
                    || client.field_1724.method_6032() > threshold.get().doubleValue()
                    || client.field_1724.method_36455() < 72
                    || !client.field_1724.method_24828()
                    || client.field_1724.method_5745(2, 1, false).method_17783()
                    != class_239.class_240.field_1332) {
                qualifyingTicks = 0;
                return;
            }
            // Needs 3 consecutive qualifying ticks. qualifyingTicks is not cleared after a use, so
            // later uses are paced only by delay.
            if (delay > 0 || ++qualifyingTicks < 3) return;
            // Matches a stack of one specific potion item whose contents list one specific effect.
            int slot = find(client, stack -> {
                class_1844 contents = stack.method_58694(class_9334.field_49651);
                if (stack.method_31574(class_1802.field_8436) && contents != null) {
                    for (class_1293 effect : contents.method_57397()) {
                        if (effect.method_5579().equals(class_1294.field_5915)) return true;
                    }
                }
                return false;
            });
            if (slot >= 0) {
                // After a use, the 16-tick delay reaches 0 sixteen ticks later, so uses are spaced
                // at least 16 ticks apart while conditions keep holding.
                delay = 16;
                use(client, slot, null);
            }
        }

        @Override
        protected void onDisable(class_310 client) {
            qualifyingTicks = 0;
            delay = 0;
        }

        @Override
        protected void onWorldChanged(class_310 client) {
            // A world change resets the same counters as disabling.
            onDisable(client);
        }
    }
}
