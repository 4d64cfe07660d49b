/*
 * Tests the practice modules that fire an item on a key press. shot binds a module's action
 * setting to G, puts its item in hotbar index 4 and sets the aimed block; shortcut then records a
 * use request on the client. The tests cover the block each placer accepts, an unbound key, a
 * five-tick cooldown tied to field_6012, an open screen, the timed auto_pot, and the hold-off once
 * the integrated server is published.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_3965;
import net.minecraft.class_490;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class PracticeItemsTest {
    /**
     * A raw key code; shortcut must be called with the same value the action setting holds.
     */
    private static final int G = 71;
    private final Fixture f = new Fixture();
    private final class_2338 pos = new class_2338(0, -1, 2);
    /**
     * Aims at the centre of block pos on its top face; the placers are expected to send this exact
     * hit.
     */
    private final class_3965 hit = new class_3965(pos.method_46558(), class_2350.field_11036, pos, false);

    /** The Shot module bound to G, with its item in hotbar slot 4 and the aimed block set. */
    private Module shot(String id, class_1792 item, class_2248 block) {
        f.client.field_1765 = hit;
        f.world.blocks.put(pos, new class_2680(block));
        f.player.inventory.stacks[4] = new class_1799(item, 8);
        Module module = f.enable(id);
        f.<Setting.Key>setting(id, "action").set(G);
        return module;
    }

    @Test
    void placersUseTheirHotbarItemOnTheAimedFaceAndReselectTheSlot() {
        // Each row is a module id and the item it places. All three rows run on one Fixture, so
        // removeLast clears each request and leaves the next row's check clean.
        for (Object[] c : new Object[][] {{"anchor_placer", class_1802.field_23141}, {"cobweb_placer", class_1802.field_8786},
                {"auto_crystal", class_1802.field_8301}}) {
            Module module = shot((String) c[0], (class_1792) c[1], class_2246.field_10540);
            assertTrue(module.shortcut(f.client, G));
            assertEquals(hit, f.client.field_1761.requests.removeLast());
            // After using the item from hotbar index 4, the selected slot is back at 0.
            assertEquals(0, f.player.inventory.method_67532());
        }
    }

    @Test
    void anchorsSkipAnAnchorAndCrystalsNeedObsidianOrBedrock() {
        // Aimed at a block that is already class_2246.field_23152, the anchor placer sends
        // nothing, and auto_crystal refuses class_2246.field_10124 as well. Both calls still
        // return true, so the key is consumed.
        assertTrue(shot("anchor_placer", class_1802.field_23141, class_2246.field_23152).shortcut(f.client, G));
        assertTrue(shot("auto_crystal", class_1802.field_8301, class_2246.field_10124).shortcut(f.client, G));
        assertEquals(List.of(), f.client.field_1761.requests);
        assertTrue(shot("auto_crystal", class_1802.field_8301, class_2246.field_9987).shortcut(f.client, G));
        assertEquals(List.of(hit), f.client.field_1761.requests);
    }

    @Test
    void unboundShotIgnoresAKeyThatReportsMinusOneAndFiresOnceBound() {
        Module module = shot("cobweb_placer", class_1802.field_8786, class_2246.field_10540);
        f.<Setting.Key>setting("cobweb_placer", "action").set(-1);
        // A key code of -1 must not match an action setting that holds -1, so shortcut returns
        // false and nothing is sent.
        assertFalse(module.shortcut(f.client, -1));
        assertEquals(List.of(), f.client.field_1761.requests);
        f.<Setting.Key>setting("cobweb_placer", "action").set(G);
        assertTrue(module.shortcut(f.client, G));
        assertEquals(List.of(hit), f.client.field_1761.requests);
    }

    @Test
    void autoDrainUsesABucketOnTheAimedStillFluid() {
        // world.hit and a still fluid at pos let auto_drain find its target. It uses the bucket as
        // a main-hand item use, not by sending a block hit.
        f.world.hit = hit;
        f.world.fluids.put(pos, new class_3610(class_3486.field_15518, true));
        assertTrue(shot("auto_drain", class_1802.field_8550, class_2246.field_10124).shortcut(f.client, G));
        assertEquals(List.of(class_1268.field_5808), f.client.field_1761.requests);
        assertEquals(0, f.player.inventory.method_67532());
    }

    @Test
    void autoPotThrowsAHealingPotionAfterThreeLowHealthTicksLookingDown() {
        class_1799 potion = new class_1799(class_1802.field_8436, 1);
        potion.components.put(class_9334.field_49651, new class_1844(List.of(new class_1293(class_1294.field_5915, 1, 0))));
        f.player.inventory.stacks[5] = potion;
        // Health 6 and pitch 80 have to last three ticks. After two ticks no request is made;
        // after the third a main-hand use is sent and slot 0 is reselected.
        f.player.health = 6;
        f.player.pitch = 80;
        f.world.hit = hit;
        f.enable("auto_pot");
        f.tick(2);
        assertEquals(List.of(), f.client.field_1761.requests);
        f.tick(1);
        assertEquals(List.of(class_1268.field_5808), f.client.field_1761.requests);
        assertEquals(0, f.player.inventory.method_67532());
    }

    @Test
    void aShotCoolsDownFiveTicksOfThisLifeAndLeavesItsKeyToAnOpenScreen() {
        Module module = shot("cobweb_placer", class_1802.field_8786, class_2246.field_10540);
        f.player.field_6012 = 1000;
        assertTrue(module.shortcut(f.client, G));
        // At 1004, four ticks after the shot at 1000, the shot is refused but shortcut still
        // returns true.
        f.player.field_6012 = 1004;
        assertTrue(module.shortcut(f.client, G));
        assertEquals(List.of(hit), f.client.field_1761.requests);
        // A respawned player's field_6012 starts again from 0.
        f.player.field_6012 = 20;
        // Because 20 is below the last shot's 1000, the cooldown does not block this shot.
        assertTrue(module.shortcut(f.client, G));
        assertEquals(List.of(hit, hit), f.client.field_1761.requests);
        f.client.field_1755 = new class_490(f.player);
        assertFalse(module.shortcut(f.client, G));
    }

    @Test
    void shotsHoldOffOutsideAPrivateSinglePlayerWorld() {
        f.client.server.published = true;
        // With the server published, shortcut still returns true, but no request goes out.
        assertTrue(shot("cobweb_placer", class_1802.field_8786, class_2246.field_10540).shortcut(f.client, G));
        assertEquals(List.of(), f.client.field_1761.requests);
    }
}
