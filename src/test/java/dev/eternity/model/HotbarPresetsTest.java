/*
 * Tests hotbar_presets. Under the SAVE key it saves the hotbar into a text setting. Under the
 * APPLY key it swaps the saved items back from the main inventory, one click at a time, while the
 * inventory screen opened in the constructor stays the current screen. Progress and errors arrive
 * as chat messages, read back through status().
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_490;
import net.minecraft.class_636.Click;

import org.junit.jupiter.api.Test;

class HotbarPresetsTest {
    /**
     * Raw key codes, bound to the module's save and apply settings in the constructor; shortcut is
     * called with these same values.
     */
    private static final int SAVE = 80, APPLY = 79;
    private static final class_1713 SWAP = class_1713.field_7791;
    private final Fixture f = new Fixture();
    private final class_1661 inventory = f.player.method_31548();
    private final List<Click> clicks = f.client.field_1761.clicks;
    private final Module presets = f.enable("hotbar_presets");

    HotbarPresetsTest() {
        f.<Setting.Key>setting("hotbar_presets", "save").set(SAVE);
        f.<Setting.Key>setting("hotbar_presets", "apply").set(APPLY);
        f.client.method_1507(new class_490(f.player));
    }

    private void put(int index, class_1792 item) {
        inventory.stacks[index] = new class_1799(item, 1);
    }

    private String status() {
        return f.player.messages.getLast().getString();
    }

    private void age(int ticks) {
        for (int i = 0; i < ticks; i++) {
            f.player.field_6012++;
            f.tick(1);
        }
    }

    @Test
    void savesTheHotbarByKeyAndAppliesItOneSwapEveryFourTicks() {
        // Index 1 selects preset B, so its text setting "b" receives the save: nine entries, one
        // per hotbar slot, with "-" for an empty slot.
        f.<Setting.EnumChoice<?>>setting("hotbar_presets", "selected").select(1);
        put(0, class_1802.field_49814);
        put(1, class_1802.field_8288);
        put(2, class_1802.field_8634);
        assertTrue(presets.shortcut(f.client, SAVE));
        assertEquals("minecraft:mace,minecraft:totem_of_undying,minecraft:ender_pearl,-,-,-,-,-,-", f.<Setting.Text>setting("hotbar_presets", "b").get());
        assertEquals("Saved hotbar B.", status());

        for (int i = 0; i < 3; i++) inventory.stacks[i] = class_1799.field_8037;
        put(12, class_1802.field_49814);
        put(20, class_1802.field_8288);
        assertTrue(presets.shortcut(f.client, APPLY));
        age(4);
        // For a SWAP click the button is the target hotbar index. Slot 12 goes to hotbar 0 within
        // the first four ticks, and slot 20 goes to hotbar 1 only during the next five.
        assertEquals(List.of(new Click(0, 12, 0, SWAP)), clicks);
        age(5);
        assertEquals(List.of(new Click(0, 12, 0, SWAP), new Click(0, 20, 1, SWAP)), clicks);
        // The saved item for hotbar 2 has no source stack left, so one slot is reported
        // unavailable.
        assertEquals("Hotbar restored with 1 unavailable slots.", status());
    }

    @Test
    void applyRefusesAnUnsavedPresetOrUnknownItemAndStopsWhenTheInventoryIsReplaced() {
        assertTrue(presets.shortcut(f.client, APPLY));
        assertEquals("Save a hotbar before applying this preset.", status());
        f.<Setting.Text>setting("hotbar_presets", "a").set("minecraft:mace,minecraft:missing,-,-,-,-,-,-,-");
        assertTrue(presets.shortcut(f.client, APPLY));
        // Slot numbers in the message count from 1, so the second entry, "minecraft:missing", is
        // slot 2.
        assertEquals("Invalid item ID in slot 2.", status());
        f.<Setting.Text>setting("hotbar_presets", "a").set("minecraft:mace,-,-,-,-,-,-,-,-");
        put(12, class_1802.field_49814);
        assertTrue(presets.shortcut(f.client, APPLY));
        // Opening a fresh inventory screen replaces the one the apply started on, so no swap is
        // sent.
        f.client.method_1507(new class_490(f.player));
        age(5);
        assertEquals(List.of(), clicks);
    }
}
