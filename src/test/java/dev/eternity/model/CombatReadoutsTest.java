/*
 * Checks the five readout modules and the HUD editor's toggle row. With every readout enabled, one
 * render draws each reading and makes each card visible, stacked without overlap. Switching each
 * off hides its card on the next render. The editor test clicks toggles at fixed x positions and
 * reads the module and card state back.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;
import dev.eternity.ui.HudEditorScreen;
import dev.eternity.ui.HudLayout;

import net.minecraft.class_11909;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

class CombatReadoutsTest {
    /**
     * The order matches the first five HudLayout.Widget constants, which the loops index by
     * position.
     */
    private static final String[] READOUTS = {"coordinates", "fps", "timer", "armor", "keystrokes"};
    private final Fixture f = new Fixture();

    private static HudLayout.Placement card(HudLayout.Widget widget) {
        return Fixture.MOD.workspace.hud.item(widget);
    }

    @Test
    void eachReadoutDrawsItsReadingInItsCardOnlyWhileEnabled() throws Exception {
        for (String id : READOUTS) f.enable(id);
        f.player.pos = new class_243(12.5, 64, -3.2);
        class_1799 helmet = new class_1799(new class_1792("iron_helmet"), 1);
        helmet.maxDamage = 165;
        helmet.damage = 40;
        f.player.method_31548().stacks[39] = helmet;
        f.client.field_1690.field_1894.pressed = true;
        // The one-second wait lets the timer read 0:00:01.
        Thread.sleep(1000);
        String drawn = f.hud("0:00:01");
        // x 12.5 and z -3.2 floor to 12 and -4. The helmet's 165 minus 40 damage gives 125. The
        // pressed field_1894 shows as W.
        for (String text : new String[] {"12, 64, -4", "0:00:01", "125  -  -  -", "W · · ·"})
            assertTrue(drawn.contains("text=" + text + ","), text);
        // Below Damage Feedback's default card (top 58, 39 high) and not over each other.
        float bottom = 97;
        for (int i = 0; i < READOUTS.length; i++) {
            HudLayout.Placement card = card(HudLayout.Widget.values()[i]);
            assertTrue(card.visible, READOUTS[i]);
            assertTrue(card.top >= bottom, READOUTS[i]);
            // Each card must start at or below the previous card's bottom edge.
            bottom = card.top + card.h;
        }
        for (int i = 0; i < READOUTS.length; i++) {
            Fixture.MOD.modules.set(f.module(READOUTS[i]), false, f.client);
            Fixture.MOD.renderHud(new class_332(), f.client);
            assertFalse(card(HudLayout.Widget.values()[i]).visible, READOUTS[i]);
        }
    }

    /** Clicks the editor's toggle row (bar at 237..617, row at 429) at x. */
    private static void toggle(HudEditorScreen editor, int x) {
        // y 437 falls within the row that begins at 429.
        editor.method_25402(new class_11909(x, 437, 0, 0), false);
    }

    @Test
    void hudEditorTogglesCoordinatesAndTheCombatCards() {
        HudEditorScreen editor = new HudEditorScreen(Fixture.MOD, null);
        f.client.method_1507(editor);
        editor.method_25394(new class_332(), 0, 0, 0);
        toggle(editor, 250);
        assertTrue(f.module("coordinates").enabled());
        // The clicks at 510 and 560 switch on the tracker and damage cards asserted below.
        toggle(editor, 510);
        toggle(editor, 560);
        editor.method_25394(new class_332(), 0, 0, 0);
        for (HudLayout.Widget widget : new HudLayout.Widget[] {HudLayout.Widget.COORDINATES, HudLayout.Widget.TRACKER, HudLayout.Widget.DAMAGE})
            assertTrue(card(widget).visible, widget.label);
        // A second click at 250 turns coordinates back off.
        toggle(editor, 250);
        assertFalse(f.module("coordinates").enabled());
    }
}
