/*
 * Covers the ClientUtilities queries that mixins consult, each of which reports false or zero
 * until its module is enabled through the Fixture. Several tests switch a module back off with
 * Fixture.MOD.modules.set, so the next assertion sees the disabled state. The free-look test
 * checks that the camera angles move apart from the player's own yaw and pitch.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;

import net.minecraft.class_10185;
import net.minecraft.class_5498;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class ClientUtilitiesTest {
    private final Fixture f = new Fixture();

    @Test
    void sprintHoldsTheSprintKeyEvenWhileAutoWalkWalks() {
        assertFalse(ClientUtilities.autoSprint());
        f.enable("sprint");
        f.enable("auto_walk");
        // The keyboard's input record as SprintKeyMixin hands on its sprint key, no key held.
        f.player.field_3913.field_54155 = new class_10185(false, false, false, false, false, false, ClientUtilities.autoSprint());
        // afterInput turns the first flag on, while the last flag, taken from autoSprint, stays
        // true.
        SessionUtilities.afterInput(f.client, f.player);
        assertEquals(new class_10185(true, false, false, false, false, false, true), f.player.field_3913.field_54155);
    }

    @Test
    void noBounceFlattensTheBobWhileEnabled() {
        assertFalse(ClientUtilities.noBounce());
        f.enable("no_bounce");
        assertTrue(ClientUtilities.noBounce());
    }

    @Test
    void freeLookTurnsTheCameraNotThePlayer() {
        f.player.yaw = 10;
        f.player.pitch = 5;
        f.enable("free_look");
        f.tick(1);
        assertEquals(class_5498.field_26665, f.client.field_1690.method_31044());
        // As FreeLookMouseMixin routes the mouse.
        assertTrue(!FreeCamera.look(f.player, 100, 20) && ClientUtilities.lookAround(f.player, 100, 20));
        assertTrue(ClientUtilities.useFreeLook(f.player));
        assertEquals(25, ClientUtilities.freeYaw());
        assertEquals(8, ClientUtilities.freePitch());
        assertEquals(10, f.player.yaw);
        assertEquals(5, f.player.pitch);
        // Disabling free_look makes lookAround refuse input and returns the perspective to
        // field_26664.
        Fixture.MOD.modules.set(f.module("free_look"), false, f.client);
        assertFalse(ClientUtilities.lookAround(f.player, 100, 20));
        assertEquals(class_5498.field_26664, f.client.field_1690.method_31044());
    }

    @Test
    void totemAnimationAddsTheExtraTicks() {
        assertEquals(0, ClientUtilities.extraTotemTicks());
        f.enable("totem_animation");
        f.<Setting.Number>setting("totem_animation", "extra_ticks").set(3.0);
        assertEquals(3, ClientUtilities.extraTotemTicks());
    }

    @Test
    void healthIndicatorsShowWhileEnabled() {
        assertFalse(ClientUtilities.showHealth());
        f.enable("health_indicators");
        assertTrue(ClientUtilities.showHealth());
    }

    @Test
    void noJumpDelaySkipsOnlyForTheOwnPlayerInAPrivateWorld() {
        assertFalse(ClientUtilities.skipJumpDelay(f.player));
        f.enable("no_jump_delay");
        assertTrue(ClientUtilities.skipJumpDelay(f.player));
        // A freshly made class_746 is not f.player, and a published server also stops the skip.
        assertFalse(ClientUtilities.skipJumpDelay(new class_746()));
        f.client.server.published = true;
        assertFalse(ClientUtilities.skipJumpDelay(f.player));
    }

    @Test
    void hudDeclutterHidesEachChosenPart() {
        // Each part's toggle alone hides nothing until hud_declutter is on. The module alone hides
        // nothing once the toggle is off. The module is switched off at the end so each part
        // starts from the same state.
        for (HudDeclutter.Part part : HudDeclutter.Part.values()) {
            Setting.Toggle toggle = f.setting("hud_declutter", part.name().toLowerCase(java.util.Locale.ROOT));
            toggle.set(true);
            assertFalse(ClientUtilities.hidesHudPart(part));
            f.enable("hud_declutter");
            assertTrue(ClientUtilities.hidesHudPart(part));
            toggle.set(false);
            assertFalse(ClientUtilities.hidesHudPart(part));
            Fixture.MOD.modules.set(f.module("hud_declutter"), false, f.client);
        }
    }
}
