/*
 * Checks auto_deposit on a 27-slot chest screen by filling stacks, opening the screen through
 * open(), running Fixture ticks and comparing the quick-move clicks the client recorded. The
 * second test adds chest_stealer to show that the two modules share one click per tick.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.eternity.Fixture;

import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_465;
import net.minecraft.class_636;

import org.junit.jupiter.api.Test;

class ContainerActionsTest {
    private final Fixture f = new Fixture();
    private final class_1263 chest = new class_1263(27);

    /** Opens a chest screen on its own handler, with ender pearls listed for deposit. */
    private void open() {
        // Sync id 7 has to match the one quickMove builds, or the recorded clicks would never
        // compare equal.
        class_1707 handler = new class_1707(7, f.player.method_31548(), chest);
        f.player.field_7512 = handler;
        f.client.method_1507(new class_465<>(handler, f.player.method_31548(), class_2561.method_43470("Chest")));
        f.<Setting.Text>setting("auto_deposit", "items").set("ender_pearl");
        f.enable("auto_deposit");
    }

    private static class_636.Click quickMove(int slot) {
        return new class_636.Click(7, slot, 0, class_1713.field_7794);
    }

    @Test
    void depositQuickMovesListedStacksThatFitOnly() {
        f.player.method_31548().stacks[9] = new class_1799(class_1802.field_8634, 16);
        f.player.method_31548().stacks[0] = new class_1799(class_1802.field_8786, 8);
        open();
        f.tick(1);
        // Chest slots come first (27), then inventory 9-35, then the hotbar: pearls sit at 27.
        assertEquals(List.of(quickMove(27)), f.client.field_1761.clicks);
        // A full chest with room beside its own cobwebs: the pearls are passed over.
        for (int i = 0; i < 27; i++) chest.stacks[i] = new class_1799(class_1802.field_8801, 64);
        // Only chest slot 3 holds the same item as hotbar index 0, so that stack alone can still
        // merge into the otherwise full chest.
        chest.stacks[3] = new class_1799(class_1802.field_8786, 8);
        f.<Setting.Text>setting("auto_deposit", "items").set("ender_pearl,cobweb");
        f.player.field_6012++;
        f.tick(5);
        // Hotbar index 0 is handler slot 54 (27 chest slots plus 27 main slots). Handler slot 27
        // gets no second click because the chest has no room for its stack.
        assertEquals(List.of(quickMove(27), quickMove(54)), f.client.field_1761.clicks);
    }

    @Test
    void chestStealerLeavesStacksReservedForDeposit() {
        // Chest slot 0 holds the item listed for deposit, so the stealer skips it and clicks chest
        // slot 1 instead.
        chest.stacks[0] = new class_1799(class_1802.field_8634, 16);
        chest.stacks[1] = new class_1799(class_1802.field_8786, 8);
        f.player.method_31548().stacks[0] = new class_1799(class_1802.field_8634, 16);
        f.enable("chest_stealer");
        open();
        f.tick(1);
        // One click a tick: the stealer took the cobweb, so the deposit waits.
        assertEquals(List.of(quickMove(1)), f.client.field_1761.clicks);
    }
}
