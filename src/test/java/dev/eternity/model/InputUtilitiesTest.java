/*
 * Tests the input tweaks in InputUtilities. useDelay and missDelay shorten cooldowns for the held
 * item, and edgeJump presses jump where the ground ahead ends. The key_pearl and key_wind_charge
 * shortcuts use an item from another hotbar slot once and then reselect the first. The last test
 * shows the tweaks hold off once the integrated server is published.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;

import java.util.List;

import net.minecraft.class_10185;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_3489;
import net.minecraft.class_3965;

import org.junit.jupiter.api.Test;

class InputUtilitiesTest {
    /**
     * A hit on block (0, -1, 1) with its last flag false; missDelay keeps its full penalty for
     * this hit.
     */
    private static final class_3965 BLOCK = new class_3965(class_243.field_1353, class_2350.field_11036, new class_2338(0, -1, 1), false);

    /** A fixture aiming at a block, holding item in the main hand. */
    private static Fixture holding(class_1792 item) {
        Fixture f = new Fixture();
        f.client.field_1765 = BLOCK;
        f.player.inventory.stacks[0] = new class_1799(item, 16);
        return f;
    }

    @Test
    void fastPlaceAndFastExpLowerTheUseDelay() {
        // Each row pairs a module id with the item that module speeds up. holding builds a fresh
        // Fixture per row, so one module's enable never carries into the next row.
        for (Object[] c : new Object[][] {{"fast_place", class_1802.field_23141}, {"fast_exp", class_1802.field_8287}}) {
            Fixture f = holding((class_1792) c[1]);
            assertEquals(4, InputUtilities.useDelay(f.client, 4));
            f.enable((String) c[0]);
            // The delay of 4 becomes 2, and a delay already at 0 stays 0.
            assertEquals(2, InputUtilities.useDelay(f.client, 4));
            assertEquals(0, InputUtilities.useDelay(f.client, 0));
        }
    }

    @Test
    void noMissDelayDropsTheMissPenaltyForSwordsAndAxesOnly() {
        class_1792 sword = new class_1792("iron_sword");
        sword.tags.add(class_3489.field_42611);
        Fixture f = holding(sword);
        f.enable("no_miss_delay");
        assertEquals(10, InputUtilities.missDelay(f.client, 10));
        // The same kind of hit, built with true as its last argument, is the case where the
        // penalty drops to 0.
        f.client.field_1765 = new class_3965(class_243.field_1353, class_2350.field_11036, new class_2338(0, 0, 4), true);
        assertEquals(0, InputUtilities.missDelay(f.client, 10));
        // field_8288 lacks the weapon tag, so holding it brings the full penalty back.
        f.player.inventory.stacks[0] = new class_1799(class_1802.field_8288, 1);
        assertEquals(10, InputUtilities.missDelay(f.client, 10));
    }

    @Test
    void parkourJumpsWhereTheGroundEndsAhead() {
        Fixture f = new Fixture();
        f.enable("parkour");
        f.player.field_3913.eternity$setMotion(new class_241(0, 1));
        f.player.velocity = new class_243(0, 0, 0.2);
        // The solid box runs to z = 1 under a player moving at 0.2 in z, so there is ground ahead
        // and no jump.
        f.world.solids.add(new class_238(-1, -1, -1, 1, 0, 1));
        InputUtilities.edgeJump(f.player);
        assertFalse(f.player.field_3913.field_54155.comp_3163());
        // Ending at z = -0.05, the box leaves nothing underfoot in the direction of travel, so
        // edgeJump sets jump.
        f.world.solids.set(0, new class_238(-1, -1, -1, 1, 0, -0.05));
        InputUtilities.edgeJump(f.player);
        assertTrue(f.player.field_3913.field_54155.comp_3163());
    }

    @Test
    void keyPearlAndKeyWindChargeUseTheirItemOnceAndRestoreTheSlot() {
        for (Object[] c : new Object[][] {{"key_pearl", class_1802.field_8634}, {"key_wind_charge", class_1802.field_49098}}) {
            Fixture f = holding(class_1802.field_8288);
            // The item sits in hotbar index 6, away from the selected slot 0. The shortcut must
            // switch to it, use it once and switch back.
            f.player.inventory.stacks[6] = new class_1799((class_1792) c[1], 16);
            Module module = f.enable((String) c[0]);
            f.<Setting.Key>setting((String) c[0], "use_key").set(71);
            assertTrue(module.shortcut(f.client, 71));
            assertEquals(List.of(class_1268.field_5808), f.client.field_1761.requests);
            assertEquals(0, f.player.inventory.method_67532());
            assertEquals(1, f.player.swings);
        }
    }

    @Test
    void inputTweaksHoldOffOutsideAPrivateSinglePlayerWorld() {
        Fixture f = holding(class_1802.field_8287);
        f.enable("fast_exp");
        f.enable("parkour");
        f.player.field_3913.eternity$setMotion(new class_241(0, 1));
        f.player.velocity = new class_243(0, 0, 0.2);
        f.world.solids.add(new class_238(-1, -1, -1, 1, 0, -0.05));
        // Publishing the integrated server means the world is no longer private. The same setup
        // that jumps in the parkour test then leaves the input untouched.
        f.client.server.published = true;
        assertEquals(4, InputUtilities.useDelay(f.client, 4));
        InputUtilities.edgeJump(f.player);
        assertEquals(class_10185.field_54098, f.player.field_3913.field_54155);
    }
}
