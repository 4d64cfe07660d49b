/*
 * Tests InputGuards, which vetoes player actions. Under teams, preventAttack refuses hits on
 * teammates; with anti_action's shield toggle, it refuses swings at a target that is using an
 * item. preventRocket stops a grounded rocket use unless the player glides, and preventAnchor
 * stops interacting with a charged aimed block unless the player sneaks. markTeam tags teammates'
 * labels. Each check holds off while its module is disabled.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3489;
import net.minecraft.class_3965;
import net.minecraft.class_4969;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class InputGuardsTest {
    private final Fixture f = new Fixture();
    private final class_746 other = new class_746();

    @Test
    void teamsGuardsAndMarksTeammates() {
        f.player.team = "red";
        other.team = "red";
        class_2561 label = class_2561.method_43470("Alex");
        assertFalse(InputGuards.preventAttack(f.client, other));
        // When no tag applies, markTeam returns the very label passed in, not an equal copy, which
        // is why assertSame is used.
        assertSame(label, InputGuards.markTeam(other, label));
        f.enable("teams");
        assertTrue(InputGuards.preventAttack(f.client, other));
        assertEquals("Alex · teammate", InputGuards.markTeam(other, label).getString());
        // The player is never marked as its own teammate, although it shares the team "red" with
        // itself.
        assertSame(label, InputGuards.markTeam(f.player, label));
        other.team = "blue";
        assertFalse(InputGuards.preventAttack(f.client, other));
    }

    @Test
    void antiActionStopsGroundedRocketsChargedAnchorsAndSwingsAtShields() {
        f.enable("anti_action");
        f.player.inventory.stacks[0] = new class_1799(class_1802.field_8639, 1);
        assertTrue(InputGuards.preventRocket(f.player, f.player.method_5998(class_1268.field_5808)));
        f.player.gliding = true;
        assertFalse(InputGuards.preventRocket(f.player, f.player.method_5998(class_1268.field_5808)));

        class_2338 pos = new class_2338(0, 0, 2);
        class_2680 anchor = new class_2680(class_2246.field_23152);
        // Setting this property to 1 gives the aimed block the charged state that preventAnchor
        // checks for.
        anchor.properties.put(class_4969.field_23153, 1);
        f.world.blocks.put(pos, anchor);
        f.client.field_1765 = new class_3965(class_243.field_1353, class_2350.field_11036, pos, false);
        f.player.inventory.stacks[40] = new class_1799(class_1802.field_8801, 1);
        assertTrue(InputGuards.preventAnchor(f.client));
        f.player.sneaking = true;
        assertFalse(InputGuards.preventAnchor(f.client));

        class_1792 sword = new class_1792("sword");
        // Tagging a plain item with class_3489.field_42611 is all the held weapon needs for the
        // shield check.
        sword.tags.add(class_3489.field_42611);
        f.player.inventory.stacks[0] = new class_1799(sword, 1);
        other.usingItem = true;
        other.activeItem = new class_1799(class_1802.field_8255, 1);
        // The shield toggle is off by default, so this hit is allowed even though the target is
        // using its item.
        assertFalse(InputGuards.preventAttack(f.client, other));
        f.<Setting.Toggle>setting("anti_action", "shield").set(true);
        assertTrue(InputGuards.preventAttack(f.client, other));
    }
}
