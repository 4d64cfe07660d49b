/*
 * Tests Friends against the friends names setting, a comma list. protect and mark match trimmed
 * names in any case, but only while the friends module is on. pick, driven by middle_click_friend
 * and the client's crosshair entity, toggles that entity's name in the list and reports the result
 * in chat.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.eternity.Fixture;

import java.util.stream.IntStream;

import net.minecraft.class_2561;
import net.minecraft.class_3966;
import net.minecraft.class_442;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class FriendsTest {
    private final Fixture f = new Fixture();
    private final class_746 steve = new class_746();
    private final Setting.Text names = f.setting("friends", "names");

    FriendsTest() {
        steve.profile = new GameProfile(steve.uuid, "Steve");
    }

    @Test
    void friendsGuardsAndMarksListedNamesInAnyCase() {
        // Entries are trimmed and compared without case, so " STEVE " matches the profile name
        // Steve, while "not a name" matches nothing.
        names.set(" alex, STEVE ,not a name");
        assertFalse(Friends.protect(steve));
        f.enable("friends");
        assertTrue(Friends.protect(steve));
        assertEquals("Steve · friend", Friends.mark("Steve", class_2561.method_43470("Steve")).getString());
        assertEquals("Herobrine", Friends.mark("Herobrine", class_2561.method_43470("Herobrine")).getString());
        names.set("alex");
        assertFalse(Friends.protect(steve));
    }

    @Test
    void middleClickFriendAddsRemovesAndRefusesAFullList() {
        f.enable("middle_click_friend");
        f.client.field_1765 = new class_3966(steve);
        names.set("Alex");
        assertTrue(Friends.pick(f.client));
        // Names are written back lowercased, so adding Steve to "Alex" gives "alex,steve".
        assertEquals("alex,steve", names.get());
        assertEquals("Added friend: Steve", f.player.messages.getLast().getString());
        assertTrue(Friends.pick(f.client));
        assertEquals("alex", names.get());
        assertEquals("Removed friend: Steve", f.player.messages.getLast().getString());
        // The 23 names player_100 to player_122, which join to 252 characters, count as full.
        // Adding Steve is refused and the setting stays unchanged.
        String full = String.join(",", IntStream.range(100, 123).mapToObj(i -> "player_" + i).toList());
        names.set(full);
        assertTrue(Friends.pick(f.client));
        assertEquals(full, names.get());
        assertEquals("Friends list is full.", f.player.messages.getLast().getString());
        f.client.field_1755 = new class_442();
        assertFalse(Friends.pick(f.client));
    }
}
