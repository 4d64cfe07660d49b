/*
 * Runs two automation modules, one for furnace screens and one for brewing-stand screens, which
 * move items from the player's own inventory into the open container one click at a time. Each
 * tick a Worker checks that it may act and ties itself to the open handler. It then waits until
 * the player's field_6012 counter reaches next, and picks at most one slot to click. Every click
 * pushes next six ticks ahead. Opening a different handler resets next to the current counter, so
 * a newly opened container can be served at once. attached and next are the only state, and both
 * are cleared when the module is disabled or the world changes.
 */
package dev.eternity.model;

import dev.eternity.mixin.FurnaceAccess;

import java.util.List;

import net.minecraft.class_1703;
import net.minecraft.class_1708;
import net.minecraft.class_1713;
import net.minecraft.class_1720;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * Package-private; its two module instances exist only through register.
 */
final class WorkshopUtilities {
    /**
     * Item ids are entered as text and parsed in source. A blank entry, or one for which
     * method_12829 yields null, disables that transfer.
     */
    private static final Setting.Text input = new Setting.Text(
            "input", "Furnace input item ID", "", 80);
    private static final Setting.Text fuel = new Setting.Text(
            "fuel", "Fuel item ID", "minecraft:coal", 80);
    private static final Setting.Toggle collect = new Setting.Toggle(
            "collect", "Collect finished output", true);
    private static final Setting.Text reagent = new Setting.Text(
            "ingredient", "Brewing ingredient item ID", "", 80);
    /**
     * Shares the id fuel with the furnace fuel setting, but the two settings belong to different
     * Worker instances.
     */
    private static final Setting.Toggle powder = new Setting.Toggle(
            "fuel", "Supply blaze powder", true);

    private WorkshopUtilities() {
    }

    static void register(ModuleRegistry registry) {
        registry.register(new Worker(false, List.of(input, fuel, collect)));
        registry.register(new Worker(true, List.of(reagent, powder)));
    }

    private static final class Worker extends Module {
        /**
         * Selects the module id, name and description, and which branch of onTick may run; a
         * furnace worker ignores brewing-stand handlers, and the reverse.
         */
        final boolean brewing;
        /**
         * The handler acted on last. Comparing against it detects that a new container was opened.
         */
        private class_1703 attached;
        /**
         * Value of the player's field_6012 counter below which no click is made.
         */
        private int next;

        Worker(boolean brewing, List<Setting<?>> settings) {
            super(brewing ? "auto_brew" : "auto_smelt",
                    brewing ? "Auto Brew" : "Auto Smelt",
                    brewing
                            ? "Supply the configured ingredient and optional fuel "
                            + "to an open brewing stand with compatible bottles."
                            : "Supply configured input and fuel to the open "
                            + "furnace, and collect finished output.",
                    Category.MISC, false, settings);
            this.brewing = brewing;
        }

        /**
         * Clearing both fields makes the next usable screen count as newly opened.
         */
        @Override
        protected void onDisable(class_310 client) {
            attached = null;
            next = 0;
        }

        @Override
        protected void onWorldChanged(class_310 client) {
            // Reuses onDisable, so a handler from the previous world is never kept.
            onDisable(client);
        }

        @Override
        protected void onTick(class_310 client) {
            // Each failed precondition clears attached but leaves next, so after any interruption
            // the same handler counts as new and may be clicked on the first tick it is usable
            // again.
            class_746 player = client.field_1724;
            if (player == null || client.field_1761 == null
                    || client.method_1576() == null
                    || client.method_1576().method_3860()
                    || !client.method_1569() || !player.method_5805()
                    || player.method_68878() || player.method_7325()
                    || !(client.field_1755 instanceof class_465<?> screen)) {
                attached = null;
                return;
            }
            class_1703 handler = player.field_7512;
            // These cases leave attached and next as they are and retry next tick: the screen
            // shows a different handler than the player's, the stack from method_34255 is not
            // method_7960, or InventoryUtilities.busy reports true.
            if (screen.method_17577() != handler
                    || !handler.method_34255().method_7960()
                    || InventoryUtilities.busy(client)) {
                return;
            }
            if (handler != attached) {
                // Setting next to the current counter lets the first click happen on this same
                // tick.
                next = player.field_6012;
                attached = handler;
            }
            if (player.field_6012 < next) {
                return;
            }
            // Priority is output, then input, then fuel, and each click ends the tick, so at most
            // one item moves per tick.
            if (!brewing && handler instanceof class_1720 furnace) {
                class_1735 output = furnace.method_61632();
                if (collect.get() && !output.method_7677().method_7960()
                        && canCollect(client, handler, output.method_7677())) {
                    click(client, handler, output);
                    return;
                }
                // Slot 0 is the furnace input, slot 1 the fuel.
                if (transfer(client, handler, 0, input.get())) {
                    return;
                }
                // Fuel is supplied only while slot 0 is occupied, whether it was already full or
                // was filled on an earlier tick.
                if (!handler.method_7611(0).method_7677().method_7960()) {
                    transfer(client, handler, 1, fuel.get());
                }
            } else if (brewing && handler instanceof class_1708 stand) {
                // Slot 3 is the brewing ingredient, slot 4 the fuel.
                class_1735 source = source(client, handler, 3, reagent.get());
                // Uses the ingredient already in slot 3, or, when that slot is empty, the stack
                // that would be moved into it; source returns null whenever slot 3 is occupied.
                class_1799 ingredient = handler.method_7611(3).method_7677();
                if (ingredient.method_7960() && source != null) {
                    ingredient = source.method_7677();
                }
                // compatible returns false when all three bottle slots are empty, so nothing is
                // supplied to a stand without bottles.
                if (ingredient.method_7960() || !compatible(client, stand, ingredient)) {
                    return;
                }
                // When method_17377 is 0 and powder supply is on, blaze powder goes to slot 4
                // first and the tick ends; the ingredient then moves on a later tick. This step is
                // skipped when the ingredient itself matches field_8183.
                if (stand.method_17377() == 0 && powder.get()
                        && !ingredient.method_31574(class_1802.field_8183)
                        && transfer(client, stand, 4,
                        "minecraft:blaze_powder")) {
                    return;
                }
                // Moving the ingredient comes last. Because source is null while slot 3 holds
                // anything, a partly filled slot is never topped up.
                if (source != null) {
                    click(client, stand, source);
                }
            }
        }

        /**
         * Checks bottle slots 0 to 2 with method_8072 from the world's method_59547. A single
         * refusing bottle rejects the ingredient, and having no bottles also gives false. For
         * example, two accepting bottles plus one empty slot give true.
         */
        private static boolean compatible(class_310 client, class_1708 stand,
                                          class_1799 ingredient) {
            boolean any = false;
            for (int i = 0; i < 3; i++) {
                class_1799 bottle = stand.method_7611(i).method_7677();
                if (!bottle.method_7960()) {
                    if (!client.field_1687.method_59547().method_8072(bottle, ingredient)) {
                        return false;
                    }
                    any = true;
                }
            }
            return any;
        }

        /**
         * The boolean result tells onTick whether a click was made, so it can stop after one
         * action.
         */
        private boolean transfer(class_310 client, class_1703 handler, int destination, String id) {
            class_1735 slot = source(client, handler, destination, id);
            if (slot == null) {
                return false;
            }
            click(client, handler, slot);
            return true;
        }

        /**
         * Returns the first slot, in field_7761 order, that can feed destination with the item
         * named by text. It returns null when text is blank or unparsable, or when the destination
         * already holds a stack. A candidate must be in the player's own inventory, be non-empty,
         * pass method_7674 for the player, match the id in the item registry, and be accepted by
         * the destination's method_7680. For furnaces, eternity$isSmeltable must be true exactly
         * when destination is 0. If the configured input id names an item that is not smeltable,
         * slot 0 is never filled. Stacks matching field_8183 are never chosen for brewing slot 3.
         */
        private static class_1735 source(class_310 client, class_1703 handler,
                                         int destination, String text) {
            class_1735 target = handler.method_7611(destination);
            class_2960 id = text.isBlank()
                    ? null
                    : class_2960.method_12829(text.strip());
            if (id == null || !target.method_7677().method_7960()) {
                return null;
            }
            for (class_1735 slot : handler.field_7761) {
                class_1799 stack = slot.method_7677();
                if (slot.field_7871 != client.field_1724.method_31548()
                        || stack.method_7960() || !slot.method_7674(client.field_1724)
                        || !id.equals(class_7923.field_41178
                        .method_10221(stack.method_7909()))
                        || !target.method_7680(stack)
                        || handler instanceof class_1720
                        && ((FurnaceAccess) handler).eternity$isSmeltable(stack)
                        != (destination == 0)
                        || handler instanceof class_1708
                        && destination == 3
                        && stack.method_31574(class_1802.field_8183)) {
                    continue;
                }
                return slot;
            }
            return null;
        }

        /**
         * True when some slot of the player's own inventory accepts output and is either empty or
         * holds a stack that method_31577 treats as matching, with a count below method_7676. That
         * proves room for at least one more item, not necessarily the whole output.
         */
        private static boolean canCollect(class_310 client,
                                          class_1703 handler,
                                          class_1799 output) {
            return handler.field_7761.stream().anyMatch(slot ->
                    slot.field_7871 == client.field_1724.method_31548()
                            && slot.method_7680(output)
                            && (slot.method_7677().method_7960()
                            || class_1799.method_31577(output, slot.method_7677())
                            && slot.method_7677().method_7947() < slot.method_7676(output)));
        }

        /**
         * Clicks with button 0 and field_7794 through InventoryUtilities. A click at counter 100
         * blocks further clicks until 106.
         */
        private void click(class_310 client, class_1703 handler, class_1735 slot) {
            InventoryUtilities.click(client, handler, slot, 0,
                    class_1713.field_7794);
            next = client.field_1724.field_6012 + 6;
        }
    }
}
