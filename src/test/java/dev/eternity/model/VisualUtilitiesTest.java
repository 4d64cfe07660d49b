/*
 * Tests VisualUtilities' label and highlight helpers: item drop labels, player name tags with
 * distance and held item, the own-name alias, and the outline decisions for the crosshair target
 * and ESP. The at helper places entities on the z axis, so distances from the fixture player at
 * the origin read directly from z. Filters, range and friend skipping all come from module
 * settings in the shared fixture.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.eternity.Fixture;

import net.minecraft.class_1297;
import net.minecraft.class_1588;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3966;
import net.minecraft.class_742;

import org.junit.jupiter.api.Test;

class VisualUtilitiesTest {
    private final Fixture f = new Fixture();

    private <T extends class_1297> T at(T entity, double z) {
        entity.pos = new class_243(0, 0, z);
        return entity;
    }

    @Test
    void itemEspLabelsNearbyDrops() {
        class_1799 pearls = new class_1799(class_1802.field_8634, 3);
        assertNull(VisualUtilities.itemLabel(pearls, 100));
        f.enable("item_esp");
        assertEquals("ender_pearl ×3", VisualUtilities.itemLabel(pearls, 100).getString());
        // The second argument is a squared distance; 100 gets a label, while 17 × 17 returns null,
        // the same as with the module off.
        assertNull(VisualUtilities.itemLabel(pearls, 17 * 17));
    }

    @Test
    void nameTagsAddDistanceAndHeldItem() {
        class_742 other = at(new class_742(), 12.34);
        other.profile = new GameProfile(other.uuid, "Steve");
        other.inventory.stacks[0] = new class_1799(class_1802.field_8634, 1);
        f.enable("name_tags");
        // By default the 12.34 distance is rounded to a whole 12m and no item is shown.
        assertEquals("Steve · 12m", VisualUtilities.playerLabel(other, class_2561.method_43470("Steve")).getString());
        f.<Setting.Toggle>setting("name_tags", "held_item").set(true);
        f.<Setting.Toggle>setting("name_tags", "precise_distance").set(true);
        // precise_distance keeps one decimal, and held_item appends the main-hand item's id.
        assertEquals("Steve · 12.3m · ender_pearl", VisualUtilities.playerLabel(other, class_2561.method_43470("Steve")).getString());
        at(other, 33);
        // At 33 blocks, only the plain name is returned.
        assertEquals("Steve", VisualUtilities.playerLabel(other, class_2561.method_43470("Steve")).getString());
    }

    @Test
    void nameHiderReplacesOnlyTheOwnName() {
        assertEquals("Player", VisualUtilities.ownAlias("Player", class_2561.method_43470("Player")).getString());
        f.enable("name_hider");
        f.<Setting.Text>setting("name_hider", "alias").set("Ghost");
        // Only the matching part of the text is replaced, so the surrounding brackets stay.
        assertEquals("[Ghost]", VisualUtilities.ownAlias("Player", class_2561.method_43470("[Player]")).getString());
        assertEquals("Ghost", VisualUtilities.playerLabel(f.player, class_2561.method_43470("Player")).getString());
        // Another player's name passes through unchanged even while the alias is set.
        assertEquals("Steve", VisualUtilities.ownAlias("Steve", class_2561.method_43470("Steve")).getString());
    }

    @Test
    void targetRendererOutlinesTheAcceptedTargetUnderTheCrosshair() {
        class_1588 mob = at(new class_1588(), 5);
        f.enable("target_renderer");
        // The mob only counts as a target once it is the entity hit under the crosshair
        // (field_1765).
        assertFalse(VisualUtilities.highlights(f.client, mob));
        f.client.field_1765 = new class_3966(mob);
        assertTrue(VisualUtilities.highlights(f.client, mob));
        f.<Setting.Choice>setting("target_renderer", "filter").set("Players");
        // The Players filter then rejects the same class_1588 mob.
        assertFalse(VisualUtilities.highlights(f.client, mob));
    }

    @Test
    void espOutlinesAcceptedEntitiesInRange() {
        class_742 other = at(new class_742(), 10);
        class_1588 mob = at(new class_1588(), 10);
        f.enable("esp");
        assertTrue(VisualUtilities.highlights(f.client, other));
        // The fixture's own player is never outlined.
        assertFalse(VisualUtilities.highlights(f.client, f.player));
        f.<Setting.Choice>setting("esp", "filter").set("Mobs");
        assertFalse(VisualUtilities.highlights(f.client, other));
        assertTrue(VisualUtilities.highlights(f.client, mob));
        // The same mob moved to 17 falls out of ESP range, while 10 is inside it.
        assertFalse(VisualUtilities.highlights(f.client, at(mob, 17)));
        f.<Setting.Text>setting("friends", "names").set("Steve");
        f.<Setting.Choice>setting("esp", "filter").set("All living");
        f.<Setting.Toggle>setting("esp", "skip_friends").set(true);
        other.profile = new GameProfile(other.uuid, "Steve");
        // skip_friends reads the friends list, so once other carries the listed name Steve, they
        // are no longer outlined.
        assertFalse(VisualUtilities.highlights(f.client, other));
    }
}
