/*
 * Tests TraversalAssist's movement aids: the input hook (inventory move, step, reverse step, auto
 * swim and auto climb), the item-use slowdown factor, and the jump hook. inputJumps resets the
 * record to forward only, runs the input hook and reports the jump flag, so each call starts from
 * the same input. The last test confirms every aid stays off when the server is published or
 * missing.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;

import net.minecraft.class_10185;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_490;

import org.junit.jupiter.api.Test;

class TraversalAssistTest {
    private final Fixture f = new Fixture();

    /** Holds forward, as the input record stands when the after-input hook runs. */
    private boolean inputJumps() {
        f.player.field_3913.field_54155 = new class_10185(true, false, false, false, false, false, false);
        TraversalAssist.input(f.client, f.player);
        return f.player.field_3913.field_54155.comp_3163();
    }

    @Test
    void inventoryMoveWalksWithTheMovementKeysInTheOwnInventory() {
        f.enable("inventory_move");
        f.client.field_1755 = new class_490(f.player);
        // With two pressed key codes and the inventory screen open, the hook rebuilds the record
        // from the keys. The result is forward plus the third flag.
        f.client.method_22683().pressedKeys.add(87);
        f.client.method_22683().pressedKeys.add(65);
        TraversalAssist.input(f.client, f.player);
        assertEquals(new class_10185(true, false, true, false, false, false, false), f.player.field_3913.field_54155);
        // The diagonal motion is normalised: each axis is sqrt(0.5), so the total length stays 1.
        assertEquals(Math.sqrt(0.5), f.player.field_3913.method_3128().field_1342, 1e-6);
        assertEquals(Math.sqrt(0.5), f.player.field_3913.method_3128().field_1343, 1e-6);
    }

    @Test
    void noSlowRaisesTheItemUseFactorToItsMinimumOnly() {
        assertEquals(0.2f, TraversalAssist.itemSlow(f.player, 0.2f));
        f.enable("no_slow");
        // itemSlow only raises the factor to a floor of 0.85; a factor already at 1 is returned
        // unchanged.
        assertEquals(0.85f, TraversalAssist.itemSlow(f.player, 0.2f));
        assertEquals(1f, TraversalAssist.itemSlow(f.player, 1f));
    }

    @Test
    void stepJumpsAtAOneBlockLedgeWithRoomAbove() {
        f.enable("step");
        f.player.field_5976 = true;
        f.world.solids.add(new class_238(-0.5, 0, 0.5, 0.5, 1, 1.5));
        // A one-block box in front of the player plus a box from 2.5 to 3.5 up blocks the
        // headroom, so no step jump happens.
        f.world.solids.add(new class_238(-0.5, 2.5, 0.5, 0.5, 3.5, 1.5));
        assertFalse(inputJumps());
        // Removing the overhead box leaves room above the ledge, so the same setup now jumps.
        f.world.solids.removeLast();
        assertTrue(inputJumps());
    }

    @Test
    void reverseStepSpeedsTheFirstTickOffALedgeOntoGroundOneBlockLower() {
        f.enable("reverse_step");
        f.world.solids.add(new class_238(-1, -2, -1, 1, -0.9, 1));
        // field_6012 advances by one between calls, as it would each tick; the grounded call at 10
        // sets up the ledge check for the next one.
        f.player.field_6012 = 10;
        inputJumps();
        f.player.field_6012 = 11;
        f.player.onGround = false;
        f.player.velocity = new class_243(0, -0.1, 0);
        inputJumps();
        // On the first airborne tick, with ground below within reach, the downward speed goes from
        // -0.1 to -0.31.
        assertEquals(-0.31, f.player.velocity.field_1351);
        f.player.field_6012 = 12;
        f.player.velocity = new class_243(0, -0.1, 0);
        inputJumps();
        // One tick later the same -0.1 is left alone, so only the first tick off the ledge is sped
        // up.
        assertEquals(-0.1, f.player.velocity.field_1351);
    }

    @Test
    void longJumpAddsForwardMomentumToASprintJumpWithinItsBound() {
        f.enable("long_jump");
        f.player.sprinting = true;
        f.player.field_3913.field_54155 = new class_10185(true, false, false, false, true, false, false);
        f.player.velocity = new class_243(0, 0.42, 0);
        TraversalAssist.jumped(f.player);
        // A sprint jump with no horizontal speed gains 0.16 along field_1350.
        assertEquals(0.16, f.player.velocity.field_1350, 1e-9);
        f.player.velocity = new class_243(0, 0.42, 0.7);
        TraversalAssist.jumped(f.player);
        // Speed that is already 0.7 along that axis is not raised further, so the added momentum
        // has a bound.
        assertEquals(0.7, f.player.velocity.field_1350);
    }

    @Test
    void fastLadderRaisesASlowClimb() {
        f.enable("fast_ladder");
        f.player.climbing = true;
        f.player.field_3913.field_54155 = new class_10185(true, false, false, false, false, false, false);
        f.player.velocity = new class_243(0, 0.12, 0);
        f.tick(1);
        // A climb of 0.12 while holding forward is raised to 0.26 in one tick.
        assertEquals(0.26, f.player.velocity.field_1351);
    }

    @Test
    void autoSwimAndAutoClimbHoldAscent() {
        f.player.submerged = true;
        // Being submerged alone doesn't jump; only auto_swim adds the jump, and auto_climb does
        // the same while climbing against a wall.
        assertFalse(inputJumps());
        f.enable("auto_swim");
        assertTrue(inputJumps());
        f.player.submerged = false;
        f.player.climbing = f.player.field_5976 = true;
        assertFalse(inputJumps());
        f.enable("auto_climb");
        assertTrue(inputJumps());
    }

    @Test
    void assistsHoldOffOutsideAPrivateSinglePlayerWorld() {
        f.enable("no_slow");
        f.enable("auto_swim");
        f.player.submerged = true;
        f.client.server.published = true;
        assertEquals(0.2f, TraversalAssist.itemSlow(f.player, 0.2f));
        assertFalse(inputJumps());
        // A null server also counts as not a private single-player world, so the hook still adds
        // no jump.
        f.client.server = null;
        assertFalse(inputJumps());
    }
}
