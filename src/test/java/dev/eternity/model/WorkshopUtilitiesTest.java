/*
 * Tests auto_smelt and auto_brew, which quick-move stacks in and out of an open workshop screen
 * one step at a time. The open helper sets the player's handler and the client's screen together.
 * The age helper advances the player's age before each tick, and the module's step spacing follows
 * that age. Registered test items let id settings such as minecraft:raw_iron resolve.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.eternity.Fixture;

import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1708;
import net.minecraft.class_1713;
import net.minecraft.class_1720;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_465;
import net.minecraft.class_636.Click;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class WorkshopUtilitiesTest {
    /**
     * Items are built here and added to the item registry map by id, which the id settings look
     * up.
     */
    private static final class_1792 RAW_IRON = item("raw_iron"), COAL = item("coal"), IRON = item("iron_ingot"), WART = item("nether_wart");
    private static final class_1713 QUICK_MOVE = class_1713.field_7794;
    private final Fixture f = new Fixture();
    private final class_1661 inventory = f.player.method_31548();
    private final List<Click> clicks = f.client.field_1761.clicks;

    private static class_1792 item(String id) {
        class_1792 item = new class_1792(id);
        class_7923.field_41178.entries.put(item.id, item);
        return item;
    }

    private void open(class_1703 handler) {
        f.player.field_7512 = handler;
        // Both the handler and the screen are set, so whichever of the two a module reads, it sees
        // the same container.
        f.client.method_1507(new class_465<>(handler, inventory, class_2561.method_43470("Workshop")));
    }

    /** Ticks with the player's age advancing, as the game's does. */
    private void age(int ticks) {
        for (int i = 0; i < ticks; i++) {
            f.player.field_6012++;
            f.tick(1);
        }
    }

    @Test
    void autoSmeltCollectsOutputThenSuppliesInputThenFuelSixTicksApart() {
        class_1263 furnace = new class_1263(3);
        // Furnace slot 2 starts with output, so collecting it is the first click.
        furnace.stacks[2] = new class_1799(IRON, 1);
        class_1720 handler = new class_1720(4, inventory, furnace);
        handler.smeltable.add(RAW_IRON);
        // Handler slots 3 and 4.
        inventory.stacks[9] = new class_1799(COAL, 8);
        inventory.stacks[10] = new class_1799(RAW_IRON, 8);
        open(handler);
        f.enable("auto_smelt");
        age(1);
        furnace.stacks[2] = class_1799.field_8037;
        // No input configured: no fuel either while the input slot is empty.
        age(6);
        // After the output is collected and six more ticks pass with no input setting, only that
        // one click exists; with the input slot empty and no input configured, no fuel is added.
        assertEquals(List.of(new Click(4, 2, 0, QUICK_MOVE)), clicks);
        f.<Setting.Text>setting("auto_smelt", "input").set("minecraft:raw_iron");
        age(1);
        // Filling the furnace input by hand after the input click stands in for the moved stack
        // arriving.
        furnace.stacks[0] = new class_1799(RAW_IRON, 8);
        age(5);
        // Five ticks after that, there is still no new click; the sixth sends the fuel, so the
        // steps come six ticks apart.
        assertEquals(2, clicks.size());
        age(1);
        // Order: output from slot 2, raw iron from inventory handler slot 4, then coal from slot
        // 3.
        assertEquals(List.of(new Click(4, 2, 0, QUICK_MOVE), new Click(4, 4, 0, QUICK_MOVE), new Click(4, 3, 0, QUICK_MOVE)), clicks);
    }

    @Test
    void autoBrewAddsBlazePowderBeforeTheIngredient() {
        class_1263 stand = new class_1263(5);
        stand.stacks[0] = new class_1799(class_1802.field_8574, 1);
        class_1708 handler = new class_1708(5, inventory, stand);
        f.world.brewing.ingredients.add(WART);
        // Handler slots 5 and 6.
        inventory.stacks[9] = new class_1799(WART, 4);
        inventory.stacks[10] = new class_1799(class_1802.field_8183, 4);
        open(handler);
        f.<Setting.Text>setting("auto_brew", "ingredient").set("minecraft:nether_wart");
        f.enable("auto_brew");
        age(1);
        // Setting fuel after the first tick shows the powder was consumed; six ticks later the
        // configured ingredient follows.
        handler.fuel = 20;
        age(6);
        // Slot 6 holds the powder and slot 5 the nether wart, so powder goes in first and the
        // ingredient second.
        assertEquals(List.of(new Click(5, 6, 0, QUICK_MOVE), new Click(5, 5, 0, QUICK_MOVE)), clicks);
    }
}
