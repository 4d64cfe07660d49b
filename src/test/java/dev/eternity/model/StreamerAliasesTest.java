/*
 * Tests how streamer mode renames players in the player list. The tab helper runs a name through
 * the same chain the list hook uses: StreamerAliases.mask first, then VisualUtilities.ownAlias
 * only if mask left the text alone, then Friends.mark. These tests check numbering order, its
 * reset when the world changes, and the settings that let friends and the player's own name
 * through.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.eternity.Fixture;

import java.util.UUID;

import net.minecraft.class_2561;

import org.junit.jupiter.api.Test;

class StreamerAliasesTest {
    private final Fixture f = new Fixture();
    private final UUID alex = UUID.randomUUID(), steve = UUID.randomUUID();

    /** A player-list name, through the hooks PlayerListAliasMixin calls. */
    private String tab(UUID id, String name) {
        class_2561 text = class_2561.method_43470(name);
        class_2561 result = StreamerAliases.mask(id, name, text);
        // The identity check relies on mask returning the very same instance when it doesn't
        // rename, which is the only case where the own-name alias applies.
        if (result == text) result = VisualUtilities.ownAlias(name, text);
        // Friends.mark always runs last, so a friend's marker is added to whichever name the
        // earlier steps produced.
        return Friends.mark(name, result).getString();
    }

    @Test
    void streamerModeNumbersEachPlayerUntilTheWorldChanges() {
        assertEquals("Alex", tab(alex, "Alex"));
        f.enable("streamer_mode");
        // Numbers are handed out in order of first appearance and stay fixed for the same id, so
        // Alex is Player 1 on both lookups.
        assertEquals("Player 1", tab(alex, "Alex"));
        assertEquals("Player 2", tab(f.player.uuid, "Player"));
        assertEquals("Player 1", tab(alex, "Alex"));
        f.client.field_1687 = new net.minecraft.class_638();
        // Replacing the client's world and ticking clears the numbering, so the next new player
        // starts again at Player 1.
        f.tick(1);
        assertEquals("Player 1", tab(steve, "Steve"));
    }

    @Test
    void streamerModeKeepsListedFriendsAndSelfWhenAsked() {
        f.enable("streamer_mode");
        f.<Setting.Text>setting("friends", "names").set("Alex");
        assertEquals("Player 1", tab(alex, "Alex"));
        f.<Setting.Toggle>setting("streamer_mode", "exclude_friends").set(true);
        // exclude_friends only lets Alex through once the friends module itself is enabled; until
        // then, Alex is still numbered.
        f.enable("friends");
        assertEquals("Alex · friend", tab(alex, "Alex"));
        f.<Setting.Toggle>setting("streamer_mode", "include_self").set(false);
        assertEquals("Player", tab(f.player.uuid, "Player"));
        f.enable("name_hider");
        f.<Setting.Text>setting("name_hider", "alias").set("Ghost");
        // When include_self is off, name_hider's alias takes over for the player's own name, while
        // Steve is still numbered.
        assertEquals("Ghost", tab(f.player.uuid, "Player"));
        assertEquals("Player 2", tab(steve, "Steve"));
    }
}
