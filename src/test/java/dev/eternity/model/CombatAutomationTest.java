/*
 * Exercises CombatAutomation against the Fixture's client, world and player. Its tick runs the
 * enabled combat assists, and its attack and holdUse hooks are called from mixins. The constructor
 * installs Use, so use requests start item use, and places the zombie at x 0, z 2 as the crosshair
 * target. The helpers build stacks: weapons carry an attribute modifier of the given amount for
 * field_6173, food carries a class_4174 component, and potions carry one effect. Assertions read
 * the attack count, the selected hotbar slot and the interaction manager's request log, so each
 * test depends on the exact number of ticks it issues.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import dev.eternity.Fixture;
import dev.eternity.model.CombatAutomation.Opponents;
import dev.eternity.model.CombatAutomation.Worlds;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1322;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3489;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_418;
import net.minecraft.class_4174;
import net.minecraft.class_442;
import net.minecraft.class_5134;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class CombatAutomationTest {
    private final Fixture f = new Fixture();
    private final class_1588 zombie = new class_1588();

    /** The server's answer to a use request: the player starts using what is in that hand. */
    private static final class Use extends class_636 {
        /**
         * Marks the player as using the stack in that hand before deferring to the base answer.
         * The shield, eating, potion and crossbow tests rely on this to see usingItem and
         * activeHand change.
         */
        @Override public class_1269 method_2919(class_1657 player, class_1268 hand) {
            player.usingItem = true;
            player.activeHand = hand;
            player.activeItem = player.method_5998(hand);
            return super.method_2919(player, hand);
        }
    }

    CombatAutomationTest() {
        f.client.field_1761 = new Use();
        place(zombie, 0, 2);
    }

    /**
     * Puts the entity in the fixture world and also points the crosshair at it, so the most
     * recently placed entity becomes the target.
     */
    private class_1297 place(class_1297 entity, double x, double z) {
        entity.pos = new class_243(x, 0, z);
        entity.world = f.world;
        f.world.entities.add(entity);
        f.client.field_1765 = new class_3966(entity);
        return entity;
    }

    /**
     * Calls CombatAutomation.tick directly, count times, rather than going through Fixture.tick.
     */
    private void tick(int count) {
        for (int i = 0; i < count; i++) CombatAutomation.tick(f.client);
    }

    private void give(int slot, class_1799 stack) {
        f.player.inventory.stacks[slot] = stack;
    }

    private static class_1799 stack(class_1792 item) {
        return new class_1799(item, 1);
    }

    /**
     * A null tag gives an untagged weapon. Every weapon has 100 durability, so weapon_saver's
     * cutoff can be set by damage alone.
     */
    private static class_1799 weapon(class_6862<class_1792> tag, double damage) {
        class_1799 stack = stack(new class_1792("weapon"));
        if (tag != null) stack.item.tags.add(tag);
        stack.maxDamage = 100;
        stack.modifiers.add(new class_9285.class_9287(class_5134.field_23721,
            new class_1322(damage, class_1322.class_1323.field_6328), new class_9274(class_1304.field_6173)));
        return stack;
    }

    private static class_1799 food(class_1792 item, int value) {
        class_1799 stack = stack(item);
        stack.components.put(class_9334.field_50075, new class_4174(value));
        return stack;
    }

    private static class_1799 potion(class_6880<class_1291> effect) {
        class_1799 stack = stack(class_1802.field_8574);
        stack.components.put(class_9334.field_49651, new class_1844(List.of(new class_1293(effect, 3600, 0))));
        return stack;
    }

    /** The hotbar slot selected while the attack mixin's wrapped attack runs, or -1 if it never ran. */
    private int strike(class_1297 target) {
        int[] slot = {-1};
        // The callback runs only if the attack is let through, so slot stays -1 when the hit is
        // held back. Reading selected inside it captures the slot during the hit, before any
        // restore.
        CombatAutomation.attack(f.client, target, () -> slot[0] = f.player.inventory.selected);
        return slot[0];
    }

    @Test
    void triggerBotHitsARecoveredHostileAfterItsDelay() {
        f.enable("trigger_bot");
        f.player.attackCooldown = 0.5f;
        tick(1);
        assertEquals(0, f.client.attacks);
        f.player.attackCooldown = 1;
        // At full cooldown, two ticks yield exactly one hit; at 0.5, none.
        tick(2);
        assertEquals(1, f.client.attacks);
        f.player.field_6012 = 4;
        tick(1);
        assertEquals(2, f.client.attacks);
        // place retargets the crosshair to this class_1308, which is not attacked even with
        // field_6012 raised to 8.
        place(new class_1308(), 1, 1);
        f.player.field_6012 = 8;
        tick(1);
        assertEquals(2, f.client.attacks);
    }

    @Test
    void autoClickerRepeatsAHeldAttackButNeverAtABlock() {
        f.enable("auto_clicker");
        f.client.field_1690.field_1886.pressed = true;
        tick(1);
        assertEquals(1, f.client.attacks);
        f.player.field_6012 = 4;
        // A block hit result with false as its last argument stops the clicker; the same result
        // with true lets it click again.
        f.client.field_1765 = new class_3965(class_243.field_1353, class_2350.field_11036, new class_2338(0, 0, 1), false);
        tick(1);
        assertEquals(1, f.client.attacks);
        f.client.field_1765 = new class_3965(class_243.field_1353, class_2350.field_11036, new class_2338(0, 0, 1), true);
        tick(1);
        assertEquals(2, f.client.attacks);
    }

    @Test
    void aimAssistTurnsTowardATargetUntilTheMouseMoves() {
        f.enable("aim_assist");
        zombie.pos = new class_243(0.4, 0, 2.8);
        f.player.pitch = 10;
        f.client.field_1690.field_1886.pressed = true;
        tick(1);
        float turned = f.player.yaw;
        // The target at x 0.4, z 2.8 lies about 8 degrees off, the arctangent of 0.4 over 2.8. A
        // turn of 1 to 3 degrees is only part of the way toward it.
        assertTrue(turned < -1 && turned > -3, "yaw " + turned);
        // manualLook records mouse movement, after which the next tick leaves yaw untouched.
        CombatAutomation.manualLook(f.player, 5, 0);
        tick(1);
        assertEquals(turned, f.player.yaw);
    }

    @Test
    void autoWeaponPicksTheStrongestHotbarWeaponForTheHit() {
        f.enable("auto_weapon");
        give(2, weapon(class_3489.field_42611, 6));
        give(3, weapon(class_3489.field_42612, 8));
        // The untagged stack has the highest amount, 20, yet is not chosen, and the tagged 8 beats
        // the tagged 6. After the hit the selection returns to 0.
        give(4, weapon(null, 20));
        assertEquals(3, strike(zombie));
        assertEquals(0, f.player.inventory.selected);
    }

    @Test
    void shieldBreakerTakesAnAxeToARaisedShield() {
        f.enable("shield_breaker");
        give(0, weapon(class_3489.field_42611, 6));
        give(5, weapon(class_3489.field_42612, 5));
        assertEquals(0, strike(zombie));
        // An ordinary target keeps slot 0's weapon. Once zombie.blocking is set, the
        // field_42612-tagged stack in slot 5 is taken despite its lower amount.
        zombie.blocking = true;
        assertEquals(5, strike(zombie));
    }

    @Test
    void weaponSaverHoldsBackAHitWithAWornWeapon() {
        f.enable("weapon_saver");
        class_1799 sword = weapon(class_3489.field_42611, 6);
        give(0, sword);
        // At 97 of 100 damage, with 3 uses left, the hit is withheld and strike returns -1. At 96,
        // with 4 left, it goes through, so the cutoff lies between those.
        sword.damage = 97;
        assertEquals(-1, strike(zombie));
        sword.damage = 96;
        assertEquals(0, strike(zombie));
    }

    @Test
    void maceAssistSelectsAMaceForAFallingAttack() {
        f.enable("mace_assist");
        give(6, stack(class_1802.field_49814));
        f.client.field_1690.field_1886.pressed = true;
        assertEquals(0, strike(zombie));
        // On the ground, slot 0 stays. Airborne, moving down at 0.5, with field_6017 at 2, the
        // stack in slot 6 is chosen.
        f.player.onGround = false;
        f.player.velocity = new class_243(0, -0.5, 0);
        f.player.field_6017 = 2;
        assertEquals(6, strike(zombie));
    }

    @Test
    void autoEatUsesHotbarFoodUntilAutoGappleTakesOver() {
        f.enable("auto_eat");
        f.enable("auto_gapple");
        f.player.hunger.foodLevel = 10;
        f.player.health = 6;
        give(2, food(class_1802.field_8511, 8));
        give(4, food(new class_1792("bread"), 5));
        // With no golden apple in the hotbar, low health does not cut the meal short.
        tick(2);
        // The food in slot 4 is chosen over slot 2's, and holdUse keeps use held while eating.
        assertEquals(4, f.player.inventory.selected);
        assertTrue(CombatAutomation.holdUse(f.client));
        give(3, stack(class_1802.field_8463));
        tick(1);
        // Once a field_8463 stack appears in slot 3, the meal is stopped and the selection goes
        // back to 0. After use ends and field_6012 reaches 4, the next tick selects slot 3.
        assertEquals("stop using", f.client.field_1761.requests.getLast());
        assertEquals(0, f.player.inventory.selected);
        f.player.usingItem = false;
        f.player.field_6012 = 4;
        tick(1);
        assertEquals(3, f.player.inventory.selected);
    }

    @Test
    void autoShieldRaisesAShieldWhileAnAttackerThreatens() {
        f.enable("auto_shield");
        give(40, stack(class_1802.field_8255));
        // Nothing is raised while the zombie is not attacking.
        tick(1);
        assertFalse(f.player.usingItem);
        zombie.attacking = true;
        // With no hotbar shield, the offhand one is raised even when it is not preferred.
        f.<Setting.Toggle>setting("auto_shield", "offhand").set(false);
        tick(1);
        assertEquals(class_1268.field_5810, f.player.activeHand);
        assertTrue(CombatAutomation.holdUse(f.client));
        // holdUse holds use only while slot 0 is selected and the attacker still threatens;
        // changing either one releases it.
        f.player.inventory.selected = 1;
        assertFalse(CombatAutomation.holdUse(f.client));
        f.player.inventory.selected = 0;
        zombie.attacking = false;
        assertFalse(CombatAutomation.holdUse(f.client));
    }

    @Test
    void autoRespawnRespawnsAfterTheDelayOutsideHardcore() {
        f.enable("auto_respawn");
        f.player.health = 0;
        f.client.field_1755 = new class_418();
        f.world.properties.hardcore = true;
        tick(20);
        assertEquals(0, f.player.respawns);
        f.world.properties.hardcore = false;
        // The 20 hardcore ticks do not count toward the delay. After hardcore is cleared, 19 ticks
        // do nothing and the 20th respawns.
        tick(19);
        assertEquals(0, f.player.respawns);
        tick(1);
        assertEquals(1, f.player.respawns);
    }

    @Test
    void safeWalkClipsLedgesInPrivateWorldsOnly() {
        assertFalse(CombatAutomation.clipLedge(f.player));
        f.enable("safe_walk");
        assertTrue(CombatAutomation.clipLedge(f.player));
        f.<Setting.Toggle>setting("safe_walk", "sneak_only").set(true);
        assertFalse(CombatAutomation.clipLedge(f.player));
        f.client.field_1690.field_1832.pressed = true;
        assertTrue(CombatAutomation.clipLedge(f.player));
        // Without the integrated server and with a network handler, the world is not private, so
        // clipping stops even while field_1832 is pressed.
        f.client.server = null;
        f.client.networkHandler = new class_634();
        assertFalse(CombatAutomation.clipLedge(f.player));
    }

    @Test
    void autoBowReleasesAFullyDrawnBowAtATarget() {
        f.enable("auto_bow");
        f.player.usingItem = true;
        f.player.activeItem = stack(class_1802.field_8102);
        f.player.useTime = 19;
        tick(1);
        f.player.useTime = 20;
        // Neither useTime 19 nor useTime 20 without a crosshair target sends anything, as the
        // empty request log shows.
        f.client.field_1765 = null;
        tick(1);
        assertEquals(List.of(), f.client.field_1761.requests);
        f.client.field_1765 = new class_3966(zombie);
        // With the zombie targeted at full draw, the bow is released by a single stop using
        // request.
        tick(1);
        assertEquals(List.of("stop using"), f.client.field_1761.requests);
    }

    @Test
    void criticalsHoldAutomatedHitsForAFall() {
        f.enable("trigger_bot");
        f.enable("criticals");
        tick(1);
        assertEquals(0, f.client.attacks);
        // On the ground, criticals holds trigger_bot's hit. Falling, with field_6017 at 0.5 and
        // downward velocity, lets it through.
        f.player.onGround = false;
        f.player.field_6017 = 0.5;
        f.player.velocity = new class_243(0, -0.3, 0);
        tick(1);
        assertEquals(1, f.client.attacks);
    }

    @Test
    void buffModulesDrinkThePotionOfTheirEffectWhenItRunsOut() {
        Map.of("auto_strength", class_1294.field_5910, "auto_speed_potion", class_1294.field_5904,
                "auto_resistance", class_1294.field_5907, "auto_fire_resistance", class_1294.field_5918)
            .forEach((id, effect) -> {
                // A fresh Fixture per module keeps the four runs apart. While the effect is active
                // nothing is drunk. Once it is cleared, slot 5's matching potion is selected
                // instead of slot 1's field_5919 potion.
                Fixture g = new Fixture();
                g.client.field_1761 = new Use();
                g.enable(id);
                g.player.onFire = true;
                g.player.inventory.stacks[1] = potion(class_1294.field_5919);
                g.player.inventory.stacks[5] = potion(effect);
                g.player.effects.add(new class_1293(effect, 100, 0));
                CombatAutomation.tick(g.client);
                assertFalse(g.player.usingItem, id);
                g.player.effects.clear();
                CombatAutomation.tick(g.client);
                assertEquals(5, g.player.inventory.selected, id);
            });
        // On f, where onFire is not set as it is above, the same fire potion stays unused.
        f.enable("auto_fire_resistance");
        give(5, potion(class_1294.field_5918));
        tick(1);
        assertFalse(f.player.usingItem);
    }

    @Test
    void autoMilkClearsHarmfulEffectsUnlessItWouldCostBeneficialOnes() {
        f.enable("auto_milk");
        give(2, stack(class_1802.field_8103));
        f.player.effects.add(new class_1293(class_1294.field_5919, 200, 0));
        f.player.effects.add(new class_1293(class_1294.field_5910, 200, 0));
        // With a field_5910 effect beside the field_5919 one, the milk is not drunk. Removing the
        // last-added effect lets the next tick select the milk in slot 2.
        tick(1);
        assertFalse(f.player.usingItem);
        f.player.effects.removeLast();
        tick(1);
        assertEquals(2, f.player.inventory.selected);
    }

    @Test
    void autoCrossbowLoadChargesTheHeldCrossbowAndLetsGo() {
        f.enable("auto_crossbow_load");
        give(0, stack(class_1802.field_8399));
        f.player.projectile = stack(new class_1792("arrow"));
        tick(1);
        assertTrue(CombatAutomation.holdUse(f.client));
        // The first tick starts using slot 0, logged as the hand. At useTime 25 the next tick
        // sends stop using.
        f.player.useTime = 25;
        tick(1);
        assertEquals(List.of(class_1268.field_5808, "stop using"), f.client.field_1761.requests);
    }

    @Test
    void hitSelectWaitsOutTheTargetsHurtTime() {
        f.enable("trigger_bot");
        f.enable("hit_select");
        // A target field_6235 of 5 holds the hit; at 0 it lands.
        zombie.field_6235 = 5;
        tick(1);
        assertEquals(0, f.client.attacks);
        zombie.field_6235 = 0;
        tick(1);
        assertEquals(1, f.client.attacks);
    }

    @Test
    void automationWaitsForScreensAndFreeCameraAndFollowsItsWorldsSetting() {
        f.enable("trigger_bot");
        // A class_442 screen and then free_camera each keep trigger_bot idle, so neither tick
        // attacks.
        f.client.field_1755 = new class_442();
        tick(1);
        f.client.field_1755 = null;
        f.enable("free_camera");
        tick(1);
        assertEquals(0, f.client.attacks);
        Fixture.MOD.modules.set(f.module("free_camera"), false, f.client);
        // A published server with a network handler counts as a non-private world, so PRIVATE_ONLY
        // blocks the hit and ANY_WORLD allows it.
        f.client.server.published = true;
        f.client.networkHandler = new class_634();
        f.<Setting<Worlds>>setting("trigger_bot", "worlds").set(Worlds.PRIVATE_ONLY);
        tick(1);
        assertEquals(0, f.client.attacks);
        f.<Setting<Worlds>>setting("trigger_bot", "worlds").set(Worlds.ANY_WORLD);
        tick(1);
        assertEquals(1, f.client.attacks);
    }

    @Test
    void oldProfileKeysMigrateIntoEachAssistsSettings() {
        // The enabled trigger_bot takes the old false flags as PRIVATE_ONLY and MOBS. The disabled
        // auto_clicker keeps ANY_WORLD and ELIGIBLE. Both take the old range of 5.5 as
        // player_range.
        Fixture.MOD.modules.read(JsonParser.parseString("""
            {"combat_multiplayer": {"enabled": false},
             "combat_player_targets": {"enabled": false, "settings": {"range": 5.5}},
             "trigger_bot": {"enabled": true}, "auto_clicker": {"enabled": false}}""").getAsJsonObject(), f.client);
        assertEquals(Worlds.PRIVATE_ONLY, f.setting("trigger_bot", "worlds").get());
        assertEquals(Opponents.MOBS, f.setting("trigger_bot", "opponents").get());
        assertEquals(5.5, f.setting("trigger_bot", "player_range").get());
        assertEquals(Worlds.ANY_WORLD, f.setting("auto_clicker", "worlds").get());
        assertEquals(Opponents.ELIGIBLE, f.setting("auto_clicker", "opponents").get());
        assertEquals(5.5, f.setting("auto_clicker", "player_range").get());
    }
}
