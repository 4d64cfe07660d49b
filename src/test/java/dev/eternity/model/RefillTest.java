/*
 * Runs the refill module through fixture ticks and reads back the container clicks it sends, which
 * the fixture's interaction manager collects in order. stock puts a partial stack in hotbar slot 2
 * and a 30-item stack of the same item in main slot 20, then enables refill. The tests check the
 * pick-up/drop pair, the spacing between pairs, the need for the player's own inventory screen,
 * and the count threshold.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.eternity.Fixture;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1707;
import net.minecraft.class_1263;
import net.minecraft.class_2561;
import net.minecraft.class_465;
import net.minecraft.class_490;
import net.minecraft.class_636.Click;

import org.junit.jupiter.api.Test;

class RefillTest {
    private final Fixture f = new Fixture();
    private final class_1661 inventory = f.player.method_31548();
    /**
     * The fixture's click log; this field and the list it refers to are shared, so later
     * assertions see every click sent so far.
     */
    private final List<Click> clicks = f.client.field_1761.clicks;

    private void stock(int hotbarCount) {
        inventory.stacks[2] = new class_1799(class_1802.field_8634, hotbarCount);
        inventory.stacks[20] = new class_1799(class_1802.field_8634, 30);
        f.enable("refill");
    }

    @Test
    void refillTopsUpAPartialHotbarStackOncePerDelay() {
        stock(10);
        f.client.method_1507(new class_490(f.player));
        f.tick(1);
        // Pick up main slot 20, drop it on hotbar slot 2 (handler slot 38).
        assertEquals(List.of(new Click(0, 20, 0, class_1713.field_7790), new Click(0, 38, 0, class_1713.field_7790)), clicks);
        // Five more ticks send nothing new, and the next tick sends the second pair, so pairs go
        // out six ticks apart while the stack stays partial.
        f.tick(5);
        assertEquals(2, clicks.size());
        f.tick(1);
        assertEquals(4, clicks.size());
    }

    @Test
    void refillWaitsForTheInventoryScreenAndTheThreshold() {
        stock(17);
        f.client.method_1507(new class_490(f.player));
        f.tick(1);
        // A hotbar count of 17 is not below the default threshold, so no clicks are sent.
        assertEquals(List.of(), clicks);
        f.<Setting.Number>setting("refill", "threshold").set(17D);
        f.client.method_1507(new class_465<>(new class_1707(3, inventory, new class_1263(27)), inventory, class_2561.method_43470("Chest")));
        f.tick(1);
        // Even once the threshold is raised, a chest screen doesn't trigger refill; only the
        // class_490 screen does, as the next step shows.
        assertEquals(List.of(), clicks);
        f.client.method_1507(new class_490(f.player));
        f.tick(1);
        assertEquals(2, clicks.size());
    }
}
