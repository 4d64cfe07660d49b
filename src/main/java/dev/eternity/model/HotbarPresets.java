/*
 * Saves the first nine inventory slots as comma-separated item IDs into one of three text presets
 * and later restores them by swapping matching stacks into place. shortcut handles both keys: a
 * save writes the setting at once, while an apply validates all nine IDs and stores them in
 * pending; onTick then performs one swap per call, at least four ticks apart, until cursor passes
 * the ninth slot. abort resets the apply state before each new shortcut, after completion, on
 * disable, on world change and whenever the remembered screen or ready conditions no longer hold.
 */
package dev.eternity.model;

import dev.eternity.Eternity;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_490;
import net.minecraft.class_746;
import net.minecraft.class_7923;

final class HotbarPresets extends Module {
    private enum Preset {
        A, B, C
    }

    private final Setting.EnumChoice<Preset> selected;
    private final List<Setting.Text> layouts;
    private final Setting.Key save;
    private final Setting.Key apply;

    /**
     * Target ID per hotbar slot, null where the preset has "-"; non-null only while an apply is
     * running.
     */
    private class_2960[] pending;
    /**
     * Next hotbar slot to examine, 0 to 9; advanced before each slot is handled, so a return after
     * a swap resumes at the following slot.
     */
    private int cursor;
    private int missing;
    private int next;
    private class_490 screen;

    HotbarPresets() {
        this(
                new Setting.EnumChoice<>(
                        "selected", "Active preset", Preset.A, Preset.class),
                new Setting.Key("save", "Save current hotbar", -1, true),
                new Setting.Key("apply", "Apply saved hotbar", -1, true),
                new Setting.Text("a", "A · nine comma-separated IDs", "", 720),
                new Setting.Text("b", "B · nine comma-separated IDs", "", 720),
                new Setting.Text("c", "C · nine comma-separated IDs", "", 720));
    }

    private HotbarPresets(
            Setting.EnumChoice<Preset> selected,
            Setting.Key save,
            Setting.Key apply,
            Setting.Text first,
            Setting.Text second,
            Setting.Text third) {
        super("hotbar_presets", "Hotbar Presets",
                "Save or restore one of three hotbars using assigned keys in your private-world inventory. Existing stacks are swapped; empty entries are skipped.",
                Category.MISC, false,
                List.of(selected, save, apply, first, second, third));
        this.selected = selected;
        this.save = save;
        this.apply = apply;
        layouts = List.of(first, second, third);
    }

    private static class_2960 id(class_1799 stack) {
        return stack.method_7960() ? null
                : class_7923.field_41178.method_10221(stack.method_7909());
    }

    // Only acts in the player's own inventory screen on a private integrated server with an empty cursor.
    private static boolean ready(class_310 c) {
        class_746 p = c.field_1724;
        return p != null && p.method_5805()
                && !p.method_68878()
                && !p.method_7325()
                && c.field_1761 != null
                && c.method_1569()
                && c.method_1576() != null
                && !c.method_1576().method_3860()
                && c.field_1755 instanceof class_490 inventory
                && inventory.method_17577() == p.field_7498
                && p.field_7512 == p.field_7498
                && p.field_7498.method_34255().method_7960();
    }

    @Override
    public boolean shortcut(class_310 c, int key) {
        // Unbound keys are stored as -1 and fail key <= 0; returning false leaves the key to other
        // handlers. If save and apply share a key, save wins.
        if (!enabled() || key <= 0
                || key != save.get() && key != apply.get()
                || !ready(c)) {
            return false;
        }

        abort();
        // Presets A, B and C map by ordinal to layouts, which lists the text settings in the same
        // order.
        Setting.Text layout = layouts.get(selected.get().ordinal());
        if (key == save.get()) {
            String[] row = new String[9];
            for (int i = 0; i < 9; i++) {
                class_2960 item = id(c.field_1724.method_31548()
                        .method_5438(i));
                // "-" marks an empty slot, so a saved row always has nine entries.
                row[i] = item == null ? "-" : item.toString();
            }
            String value = String.join(",", row);
            if (value.length() > layout.limit) {
                status(c, "Item IDs are too long for this preset.");
                return true;
            }
            layout.set(value);
            Eternity.instance().config.changed();
            status(c, "Saved hotbar " + selected.get().name() + ".");
            return true;
        }

        // The -1 limit keeps trailing empty fields, so "a,b" gives 2 parts and an empty preset
        // gives 1; anything but exactly 9 counts as unsaved.
        String[] parts = layout.get().split(",", -1);
        if (parts.length != 9) {
            status(c, "Save a hotbar before applying this preset.");
            return true;
        }

        class_2960[] items = new class_2960[9];
        for (int i = 0; i < 9; i++) {
            if (parts[i].strip().equals("-")) {
                continue;
            }

            class_2960 item = class_2960.method_12829(parts[i].strip());
            // Every ID is checked before pending is set, so one bad entry cancels the whole apply
            // and nothing moves.
            if (item == null || !class_7923.field_41178.method_10250(item)) {
                status(c, "Invalid item ID in slot " + (i + 1) + ".");
                return true;
            }
            items[i] = item;
        }

        pending = items;
        screen = (class_490) c.field_1755;
        // Setting next to the current age lets the first swap happen on the very next eligible
        // tick.
        next = c.field_1724.field_6012;
        return true;
    }

    // Performs at most one hotbar swap per call, spaced a few ticks apart.
    @Override
    protected void onTick(class_310 c) {
        if (pending == null) {
            return;
        }

        if (c.field_1755 != screen || !ready(c)) {
            abort();
            return;
        }

        if (InventoryUtilities.busy(c) || c.field_1724.field_6012 < next) {
            return;
        }

        class_1661 inv = c.field_1724.method_31548();
        class_1723 handler = c.field_1724.field_7498;
        while (cursor < 9) {
            int destination = cursor++;
            class_2960 wanted = pending[destination];
            if (wanted == null
                    || wanted.equals(id(inv.method_5438(destination)))) {
                continue;
            }

            // Prefer main-inventory sources over hotbar slots.
            class_1735 best = null;
            for (class_1735 from : handler.field_7761) {
                int i = from.method_34266();
                // A source must sit in this inventory at index 0 to 35, hold the wanted item and
                // be takeable; hotbar slots planned to hold the same item are skipped so they are
                // not robbed, and an occupied destination must pass method_7680 on the source
                // slot.
                if (from.field_7871 != inv || i < 0 || i >= 36
                        || !wanted.equals(id(from.method_7677()))
                        || !from.method_7674(c.field_1724)
                        || i < 9 && wanted.equals(pending[i])
                        || !inv.method_5438(destination).method_7960()
                        && !from.method_7680(inv.method_5438(destination))) {
                    continue;
                }
                // The first main-inventory match wins; a hotbar match is kept only until a
                // main-inventory one appears.
                if (best == null
                        || i >= 9 && best.method_34266() < 9) {
                    best = from;
                }
            }

            if (best == null) {
                missing++;
                continue;
            }

            // The destination index goes in as the button with field_7791, and next is pushed four
            // ticks ahead so at most one swap happens per interval.
            InventoryUtilities.click(c, handler, best, destination,
                    class_1713.field_7791);
            next = c.field_1724.field_6012 + 4;
            return;
        }

        status(c, missing == 0
                ? "Hotbar restored."
                : "Hotbar restored with " + missing + " unavailable slots.");
        abort();
    }

    private void abort() {
        pending = null;
        screen = null;
        next = 0;
        missing = 0;
        cursor = 0;
    }

    private static void status(class_310 c, String text) {
        c.field_1724.method_7353(class_2561.method_43470(text), true);
    }

    @Override
    protected void onDisable(class_310 c) {
        abort();
    }

    @Override
    protected void onWorldChanged(class_310 c) {
        abort();
    }
}
