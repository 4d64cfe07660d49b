/*
 * Tests PracticeMovement's hooks and its ticked modules against a shared Fixture. Each test
 * enables a module by id and sets player, world and input state directly. It then calls
 * afterInput, keepSprint or damaged, or advances the fixture with tick, and checks the resulting
 * input record, velocity or abilities. Every module starts disabled, so checks made before enable
 * show the unchanged baseline. The last test confirms that these features stay off once the local
 * server is published.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;

import net.minecraft.class_10185;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_238;
import net.minecraft.class_241;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class PracticeMovementTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own Fixture, player
     * and world.
     */
    private final Fixture f = new Fixture();

    /**
     * Sets both the key record (only the first flag) and the motion vector (0, 1), so the player
     * counts as walking straight forward whichever of the two a module reads.
     */
    private void forward() {
        f.player.field_3913.field_54155 = new class_10185(true, false, false, false, false, false, false);
        f.player.field_3913.eternity$setMotion(new class_241(0, 1));
    }

    @Test
    void fastBridgeCrouchesAtAnUnsupportedEdgeWithBlocksInHand() {
        // Pitch 70 looks steeply down, and slot 0 holds a stack of 16; both are part of the
        // condition for the crouch.
        f.enable("fast_bridge");
        f.player.pitch = 70;
        f.player.inventory.stacks[0] = new class_1799(class_1802.field_23141, 16);
        // This box fills the block directly below the player, so the player is standing on support
        // and is not at an open edge.
        f.world.solids.add(new class_238(-1, -1, -1, 1, 0, 1));
        forward();
        PracticeMovement.afterInput(f.player);
        // While the edge is supported, comp_3164 stays false even with the module on.
        assertFalse(f.player.field_3913.field_54155.comp_3164());
        f.world.solids.clear();
        PracticeMovement.afterInput(f.player);
        // With the support cleared, the same call keeps the forward flag and sets the sixth flag,
        // leaving every other flag false.
        assertEquals(new class_10185(true, false, false, false, false, true, false), f.player.field_3913.field_54155);
    }

    @Test
    void keepSprintKeepsAForwardSprintThroughAHit() {
        f.player.sprinting = true;
        forward();
        // The player is sprinting forward, but keepSprint stays false until the module is enabled,
        // so the baseline is the game's own sprint loss.
        assertFalse(PracticeMovement.keepSprint(f.player));
        f.enable("keep_sprint");
        assertTrue(PracticeMovement.keepSprint(f.player));
    }

    @Test
    void autoJumpResetJumpsOnceAfterAHitFromAnAllowedAttacker() {
        f.enable("auto_jump_reset");
        // With the mobs toggle off, a source built from a class_1309 attacker is ignored and one
        // built from a class_1657 attacker is accepted.
        f.<Setting.Toggle>setting("auto_jump_reset", "mobs").set(false);
        PracticeMovement.damaged(f.player, new class_1282(new class_1309()));
        PracticeMovement.afterInput(f.player);
        assertFalse(f.player.field_3913.field_54155.comp_3163());
        PracticeMovement.damaged(f.player, new class_1282(new class_1657()));
        PracticeMovement.afterInput(f.player);
        assertTrue(f.player.field_3913.field_54155.comp_3163());
        // The record is reset to field_54098 before the next afterInput; no jump follows, so one
        // hit triggers exactly one jump.
        f.player.field_3913.field_54155 = class_10185.field_54098;
        PracticeMovement.afterInput(f.player);
        assertFalse(f.player.field_3913.field_54155.comp_3163());
    }

    @Test
    void speedRaisesGroundMotionTowardItsTargetWithinACap() {
        f.enable("speed");
        forward();
        f.player.velocity = new class_243(0.2, 0, 0);
        f.tick(1);
        // From 0.2 the speed reaches 0.3 in one tick.
        assertEquals(0.3, f.player.velocity.field_1352, 1e-9);
        f.player.velocity = new class_243(0.1, 0, 0);
        f.tick(1);
        // From 0.1 it only reaches 0.17, so each tick's gain is limited and depends on the
        // starting speed, not just on the target.
        assertEquals(0.17, f.player.velocity.field_1352, 1e-9);
    }

    @Test
    void flyStartsCreativeFlightAndRestoresTheFlightStateOnDisable() {
        f.client.field_1761.gameMode = class_1934.field_9220;
        f.player.abilities.field_7478 = true;
        Module fly = f.enable("fly");
        f.tick(1);
        assertTrue(f.player.abilities.field_7479);
        // Flight speed becomes 1.6 times the 0.05 baseline while Fly is on; disabling restores
        // 0.05 and turns flight off again.
        assertEquals(0.05f * 1.6f, f.player.abilities.method_7252());
        Fixture.MOD.modules.set(fly, false, f.client);
        assertFalse(f.player.abilities.field_7479);
        assertEquals(0.05f, f.player.abilities.method_7252());
        // Flight that was on before Fly took over stays on.
        f.player.abilities.field_7479 = true;
        Fixture.MOD.modules.set(fly, true, f.client);
        f.tick(1);
        Fixture.MOD.modules.set(fly, false, f.client);
        assertTrue(f.player.abilities.field_7479);
    }

    @Test
    void practiceMovementHoldsOffOutsideAPrivateSinglePlayerWorld() {
        f.client.field_1761.gameMode = class_1934.field_9220;
        f.player.abilities.field_7478 = f.player.sprinting = true;
        forward();
        f.enable("keep_sprint");
        f.enable("fly");
        // Publishing the integrated server ends the private single-player state, so keepSprint and
        // Fly both stay inactive despite being enabled.
        f.client.server.published = true;
        f.tick(1);
        assertFalse(PracticeMovement.keepSprint(f.player));
        assertFalse(f.player.abilities.field_7479);
    }
}
