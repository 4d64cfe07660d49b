/*
 * Tests SessionUtilities' client-side helpers: zoom and dynamic field of view, inventory search
 * matching, auto walk and auto sneak input, the dynamic crosshair and the sliding hotbar frame.
 * Each call passes the fixture's client or player and returns a value or changes the input record
 * directly, so the assertions read results without ticking. The workspace's reduced-motion flag is
 * static state on Fixture.MOD, and it makes the fov blend jump straight to its target.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;

import net.minecraft.class_10185;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_241;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SessionUtilitiesTest {
    private final Fixture f = new Fixture();

    private void reducedMotion() {
        Fixture.MOD.workspace.reduced.set(true);
    }

    @Test
    void smoothZoomMagnifiesWhileItsKeyIsHeldAndReturnsOnRelease() {
        f.enable("smooth_zoom");
        // Pressing C returns true, and from then on fov reports a zoomed value until the matching
        // release.
        assertTrue(SessionUtilities.zoomInput(f.client, GLFW.GLFW_KEY_C, GLFW.GLFW_PRESS));
        float first = SessionUtilities.fov(f.client, 70);
        // The first zoomed frame lies strictly between the full zoom of 28 and the base of 70, so
        // the change is blended over frames.
        assertTrue(first > 28 && first < 70, "blends in: " + first);
        reducedMotion();
        // With reduced motion, the same call returns the full zoom of 28 for a base of 70.
        assertEquals(28, SessionUtilities.fov(f.client, 70), 1e-4);
        SessionUtilities.zoomInput(f.client, GLFW.GLFW_KEY_C, GLFW.GLFW_RELEASE);
        assertEquals(70, SessionUtilities.fov(f.client, 70));
    }

    @Test
    void dynamicFovWidensForSprintingAndGliding() {
        reducedMotion();
        f.player.sprinting = true;
        // Sprinting changes nothing while dynamic_fov is off; once it is on, sprinting adds 7 to a
        // base of 70 and gliding raises it to 80.
        assertEquals(70, SessionUtilities.fov(f.client, 70));
        f.enable("dynamic_fov");
        assertEquals(77, SessionUtilities.fov(f.client, 70));
        f.player.gliding = true;
        assertEquals(80, SessionUtilities.fov(f.client, 70));
    }

    @Test
    void inventorySearchMatchesTheNameOrTheRegistryId() {
        class_1799 pearl = new class_1799(class_1802.field_8634, 1), charge = new class_1799(class_1802.field_49098, 1);
        f.enable("inventory_search");
        // With the default query, nothing matches.
        assertFalse(SessionUtilities.inventoryMatch(pearl));
        // The leading space and capital letter still match the pearl, so the query is not compared
        // as typed, character for character.
        f.<Setting.Text>setting("inventory_search", "query").set(" Pearl");
        assertTrue(SessionUtilities.inventoryMatch(pearl));
        assertFalse(SessionUtilities.inventoryMatch(charge));
        // A query starting with the namespace matches by registry id rather than by display name.
        f.<Setting.Text>setting("inventory_search", "query").set("minecraft:wind");
        assertTrue(SessionUtilities.inventoryMatch(charge));
    }

    @Test
    void autoWalkWalksForwardUntilMovementKeysAreHeld() {
        f.enable("auto_walk");
        SessionUtilities.afterInput(f.client, f.player);
        assertEquals(new class_10185(true, false, false, false, false, false, false), f.player.field_3913.field_54155);
        // Besides the forward flag, the motion vector's field_1342 is set to 1, so both views of
        // the input agree.
        assertEquals(1, f.player.field_3913.method_3128().field_1342);
        class_10185 left = new class_10185(false, false, true, false, false, false, false);
        f.player.field_3913.field_54155 = left;
        SessionUtilities.afterInput(f.client, f.player);
        // When the player holds another movement key, auto walk leaves that record exactly as it
        // was instead of adding forward.
        assertEquals(left, f.player.field_3913.field_54155);
    }

    @Test
    void autoSneakSneaksOnTheGroundAndDropsSprint() {
        f.enable("auto_sneak");
        class_10185 sprint = new class_10185(true, false, false, false, false, false, true);
        f.player.field_3913.field_54155 = sprint;
        f.player.onGround = false;
        SessionUtilities.afterInput(f.client, f.player);
        // While airborne, the sprinting record passes through untouched.
        assertEquals(sprint, f.player.field_3913.field_54155);
        f.player.onGround = true;
        SessionUtilities.afterInput(f.client, f.player);
        // On the ground, the sprint flag is cleared and the sixth flag is set, while forward stays
        // held.
        assertEquals(new class_10185(true, false, false, false, false, true, false), f.player.field_3913.field_54155);
    }

    @Test
    void walkAndSneakHoldOffOutsideAPrivateSinglePlayerWorld() {
        f.enable("auto_walk");
        f.enable("auto_sneak");
        f.client.server.published = true;
        SessionUtilities.afterInput(f.client, f.player);
        // Once the server is published, neither the key record nor the motion vector moves off its
        // default.
        assertEquals(class_10185.field_54098, f.player.field_3913.field_54155);
        assertEquals(class_241.field_1340, f.player.field_3913.method_3128());
    }

    @Test
    void dynamicCrosshairOpensItsGapWhileTheAttackRecovers() {
        class_332 context = new class_332();
        f.player.attackCooldown = 0.5f;
        // A false result means this helper drew nothing, which is the outcome while the module is
        // off.
        assertFalse(SessionUtilities.crosshair(f.client, context, 100, 50, 0));
        f.enable("dynamic_crosshair");
        assertTrue(SessionUtilities.crosshair(f.client, context, 100, 50, 0));
        assertEquals(8, context.fills.size());
        // With the cooldown half recovered, the second fill spans x 94 to 97 on row 50 in opaque
        // grey 0xffd2d2d2, out of eight fills drawn in all.
        assertArrayEquals(new int[] {94, 50, 97, 51, 0xffd2d2d2}, context.fills.get(1));
    }

    @Test
    void dynamicHotbarSlidesTheSelectionFrameToTheNewSlot() {
        // The third argument is a time value; with no slot change, the x stays at the given 100
        // whether or not the module is on.
        assertEquals(100, SessionUtilities.hotbarX(f.client, 100, 0));
        f.enable("dynamic_hotbar");
        assertEquals(100, SessionUtilities.hotbarX(f.client, 100, 0));
        f.player.inventory.method_61496(3);
        // Right after the switch from slot 0 to slot 3, the frame is drawn 60 to the left, at the
        // old slot.
        assertEquals(40, SessionUtilities.hotbarX(f.client, 100, 0));
        // Halfway through the 145,000,000 span it is already at 93, most of the way there, so the
        // slide eases out; by the end it rests at 100.
        assertEquals(93, SessionUtilities.hotbarX(f.client, 100, 72_500_000));
        assertEquals(100, SessionUtilities.hotbarX(f.client, 100, 145_000_000));
    }
}
