/*
 * Checks the target tracker and damage feedback HUD cards. It renders the HUD through Fixture.MOD,
 * then reads a widget's placement visibility or the text that f.hud captures. Both cards stay
 * hidden when there is nothing to show, and again once a class_442 screen is open.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.eternity.Fixture;
import dev.eternity.ui.HudLayout.Widget;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_442;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class CombatHudTest {
    private final Fixture f = new Fixture();

    /**
     * Renders first so that visibility reflects the current state before it is read.
     */
    private boolean shown(Widget widget) {
        Fixture.MOD.renderHud(new class_332(), f.client);
        return Fixture.MOD.workspace.hud.item(widget).visible;
    }

    @Test
    void targetTrackerShowsThePlayerUnderTheCrosshair() throws Exception {
        class_746 steve = new class_746();
        steve.profile = new GameProfile(steve.uuid, "Steve");
        steve.world = f.world;
        steve.pos = new class_243(0, 0, 3);
        steve.inventory.stacks[0] = new class_1799(new class_1792("axe"), 1);
        f.enable("target_tracker");
        assertFalse(shown(Widget.TRACKER));
        f.client.field_1765 = new class_3966(steve);
        // steve stands 3 blocks away on z, and slot 0's item name follows the distance.
        String drawn = f.hud("3.0 blocks");
        assertTrue(drawn.contains("text=Steve,") && drawn.contains("text=3.0 blocks  ·  axe,"));
        f.client.field_1755 = new class_442();
        assertFalse(shown(Widget.TRACKER));
    }

    @Test
    void damageFeedbackAddsUpRecentLossInHearts() throws Exception {
        f.enable("damage_feedback");
        f.tick(1);
        assertFalse(shown(Widget.DAMAGE));
        f.player.health = 18;
        f.tick(1);
        f.player.health = 15;
        f.tick(1);
        // The loss is summed over the ticks and halved, so health from 20 through 18 to 15 reads
        // -2.5.
        assertTrue(f.hud("hearts").contains("text=-2.5 hearts,"));
        f.client.field_1755 = new class_442();
        assertFalse(shown(Widget.DAMAGE));
    }
}
