/*
 * Tests the inventory modules. cart_refill, potion_refill, auto_armor and auto_totem act on the
 * player's inventory handler under sync id 0, while cart_stealer and chest_stealer act on an
 * opened container handler. Each test places stacks by inventory index through put or armor, opens
 * a screen, enables the module, runs ticks and compares the recorded SWAP or QUICK_MOVE clicks.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.eternity.Fixture;

import java.util.List;

import net.minecraft.class_10192;
import net.minecraft.class_1263;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1733;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_2561;
import net.minecraft.class_465;
import net.minecraft.class_490;
import net.minecraft.class_5134;
import net.minecraft.class_636.Click;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class InventoryUtilitiesTest {
    private static final class_1713 SWAP = class_1713.field_7791, QUICK_MOVE = class_1713.field_7794;
    private final Fixture f = new Fixture();
    private final class_1661 inventory = f.player.method_31548();
    private final List<Click> clicks = f.client.field_1761.clicks;

    private class_1799 put(int index, class_1792 item, int count) {
        class_1799 stack = new class_1799(item, count);
        inventory.stacks[index] = stack;
        return stack;
    }

    private void open(class_1703 handler) {
        f.player.field_7512 = handler;
        f.client.method_1507(new class_465<>(handler, inventory, class_2561.method_43470("Container")));
    }

    /**
     * Makes a one-count armor piece with an equippable component for slot and one attribute
     * modifier worth points on class_5134.field_23724; auto_armor compares pieces by that value.
     */
    private void armor(int index, class_1304 slot, double points) {
        class_1799 piece = put(index, new class_1792("armor"), 1);
        piece.components.put(class_9334.field_54196, new class_10192(slot));
        piece.components.put(class_9334.field_49636, new class_9285(List.of(new class_9285.class_9287(
            class_5134.field_23724, new class_1322(points, class_1322.class_1323.field_6328), new class_9274(slot)))));
    }

    @Test
    void cartRefillSwapsACartIntoTheEmptyPreferredHotbarSlot() {
        put(12, class_1802.field_8069, 1);
        put(7, class_1802.field_8634, 1);
        f.client.method_1507(new class_490(f.player));
        f.enable("cart_refill");
        f.tick(1);
        assertEquals(List.of(), clicks);
        inventory.stacks[7] = class_1799.field_8037;
        f.tick(1);
        // With SWAP the button is the hotbar index, so the cart at 12 goes into hotbar 7 once 7 is
        // empty. While 7 held another stack, no click was made.
        assertEquals(List.of(new Click(0, 12, 7, SWAP)), clicks);
    }

    @Test
    void potionRefillTakesHealingSplashesUnlessHealingOnlyIsOff() {
        // Slot 10 carries effect class_1294.field_5919 and slot 11 carries class_1294.field_5915;
        // with healing_only on, only slot 11 qualifies.
        put(10, class_1802.field_8436, 1).components.put(class_9334.field_49651, new class_1844(List.of(new class_1293(class_1294.field_5919, 1, 0))));
        put(11, class_1802.field_8436, 1).components.put(class_9334.field_49651, new class_1844(List.of(new class_1293(class_1294.field_5915, 1, 0))));
        put(0, class_1802.field_8288, 1);
        f.client.method_1507(new class_490(f.player));
        f.enable("potion_refill");
        f.tick(1);
        f.<Setting.Toggle>setting("potion_refill", "healing_only").set(false);
        f.tick(5);
        // Hotbar 0 is taken, so both swaps target hotbar 1. Slot 10 is taken only after
        // healing_only is switched off.
        assertEquals(List.of(new Click(0, 11, 1, SWAP), new Click(0, 10, 1, SWAP)), clicks);
    }

    @Test
    void autoArmorEquipsTheStrongestPieceForAnEmptySlot() {
        armor(39, class_1304.field_6169, 2);
        armor(9, class_1304.field_6169, 3);
        // The piece at index 39 already fills class_1304.field_6169, so the 3-point piece at 9 is
        // passed over. Among the class_1304.field_6174 pieces at 10, 11 and 12 (6, 8 and 3
        // points), the 8-point one at 11 wins.
        armor(10, class_1304.field_6174, 6);
        armor(11, class_1304.field_6174, 8);
        armor(12, class_1304.field_6174, 3);
        f.client.method_1507(new class_490(f.player));
        f.enable("auto_armor");
        f.tick(1);
        assertEquals(List.of(new Click(0, 11, 0, QUICK_MOVE)), clicks);
    }

    @Test
    void autoTotemMovesATotemToTheOffhandAtTheHealthThreshold() {
        put(15, class_1802.field_8288, 1);
        // The threshold is inclusive at 10: health 10.5 triggers nothing, while health 10 swaps
        // slot 15 into offhand index 40.
        f.player.health = 10.5f;
        f.enable("auto_totem");
        f.tick(1);
        assertEquals(List.of(), clicks);
        f.player.health = 10;
        f.tick(1);
        assertEquals(List.of(new Click(0, 15, 40, SWAP)), clicks);
    }

    @Test
    void autoTotemReplacesAnOccupiedOffhandOnlyWhenAllowed() {
        put(15, class_1802.field_8288, 1);
        // Index 40 is already filled, so at health 4 nothing moves until replace_offhand is turned
        // on.
        put(40, class_1802.field_8255, 1);
        f.player.health = 4;
        f.enable("auto_totem");
        f.tick(1);
        assertEquals(List.of(), clicks);
        f.<Setting.Toggle>setting("auto_totem", "replace_offhand").set(true);
        f.tick(1);
        assertEquals(List.of(new Click(0, 15, 40, SWAP)), clicks);
    }

    @Test
    void cartStealerTakesOnlyCartsAndOnlyFromAShulkerBox() {
        class_1263 box = new class_1263(27);
        box.stacks[0] = new class_1799(class_1802.field_8288, 1);
        box.stacks[3] = new class_1799(class_1802.field_8069, 1);
        f.enable("cart_stealer");
        // Opened as class_1707, the same 27-slot box gets no click. Only the class_1733 handler
        // makes the stealer act, and then on slot 3 alone, never slot 0.
        open(new class_1707(5, inventory, box));
        f.tick(1);
        assertEquals(List.of(), clicks);
        open(new class_1733(6, inventory, box));
        f.tick(1);
        assertEquals(List.of(new Click(6, 3, 0, QUICK_MOVE)), clicks);
    }

    @Test
    void chestStealerTakesTheFirstStackTheInventoryHasRoomFor() {
        // Indices 1 to 35 hold full stacks of field_8634 and index 0 holds 10 of field_8183. Only
        // chest slot 2's field_8183 has room to merge, so chest slot 1 is skipped.
        for (int i = 1; i < 36; i++) put(i, class_1802.field_8634, 64);
        put(0, class_1802.field_8183, 10);
        class_1263 chest = new class_1263(27);
        chest.stacks[1] = new class_1799(class_1802.field_8634, 5);
        chest.stacks[2] = new class_1799(class_1802.field_8183, 5);
        open(new class_1707(7, inventory, chest));
        f.enable("chest_stealer");
        f.tick(1);
        assertEquals(List.of(new Click(7, 2, 0, QUICK_MOVE)), clicks);
    }
}
