/*
 * Keeps a case-insensitive set of profile names parsed from one text setting and serves three
 * callers: protect tells whether an attack on a player should be suppressed, mark appends a grey "
 * · friend" suffix to a label, and pick toggles the player under the crosshair in or out of the
 * list. known and parsed form a cache shared by all three; updateNames refreshes it before each
 * read, and pick writes the setting and the cache together so they agree.
 */
package dev.eternity.model;

import dev.eternity.Eternity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3966;

public final class Friends {
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_]{1,16}");
    private static final int NAME_LIMIT = 256;

    private static final Setting.Text NAMES = new Setting.Text(
            "names", "Comma-separated names", "", NAME_LIMIT);
    private static final Setting.Toggle GUARD = new Setting.Toggle(
            "guard", "Prevent accidental attacks", true);
    private static final Setting.Toggle MARK = new Setting.Toggle(
            "mark", "Mark visible names", true);

    private static final Module FRIENDS = new Module(
            "friends", "Friends",
            "Mark listed profile names and protect them from your normal attack input.",
            Category.MISC, false, List.of(NAMES, GUARD, MARK)) {};

    private static final Module PICK_FRIEND = new Module(
            "middle_click_friend", "Middle Click Friend",
            "Use your pick-block key on a player to add or remove them from the local Friends list.",
            Category.MISC, false, List.of()) {};

    /**
     * Starts null, so the first updateNames call always parses.
     */
    private static String parsed;
    /**
     * Insertion-ordered, so pick rejoins names in their listed order; lowercasing makes "Steve"
     * and "steve" one entry.
     */
    private static final Set<String> known = new LinkedHashSet<>();

    private Friends() {
    }

    static void register(ModuleRegistry registry) {
        registry.register(FRIENDS);
        registry.register(PICK_FRIEND);
    }

    // Re-parses the configured names only when the setting text has changed.
    private static void updateNames() {
        String raw = NAMES.get();
        if (raw.equals(parsed)) {
            return;
        }
        known.clear();
        // Entries failing USERNAME are dropped silently: "Steve, bad name!,alex" yields steve and
        // alex.
        for (String entry : raw.split(",")) {
            String name = entry.strip();
            if (USERNAME.matcher(name).matches()) {
                known.add(name.toLowerCase(Locale.ROOT));
            }
        }
        parsed = raw;
    }

    static boolean contains(String profileName) {
        updateNames();
        return known.contains(profileName.toLowerCase(Locale.ROOT));
    }

    public static boolean protect(class_1657 player) {
        return FRIENDS.enabled()
                && GUARD.get()
                && contains(player.method_7334().name());
    }

    /**
     * A null label, either toggle off or an unlisted name returns the label exactly as given.
     */
    public static class_2561 mark(String profileName, class_2561 label) {
        if (!FRIENDS.enabled()
                || !MARK.get()
                || label == null
                || !contains(profileName)) {
            return label;
        }

        return label.method_27661().method_10852(
                class_2561.method_43470(" · friend")
                        .method_27692(class_124.field_1080));
    }

    /**
     * Returns true when the input is consumed. Needs only Middle Click Friend enabled, not
     * Friends; a name failing USERNAME returns false so the input falls through.
     */
    public static boolean pick(class_310 client) {
        if (!PICK_FRIEND.enabled()
                || client.field_1755 != null
                || client.field_1724 == null
                || !client.field_1724.method_5805()
                || !(client.field_1765 instanceof class_3966 hit)
                || !(hit.method_17782() instanceof class_1657 player)
                || player == client.field_1724) {
            return false;
        }

        Configuration config = Eternity.instance().config;
        if (!config.ready()) {
            return false;
        }

        String name = player.method_7334().name();
        if (!USERNAME.matcher(name).matches()) {
            return false;
        }

        updateNames();
        String key = name.toLowerCase(Locale.ROOT);
        boolean removed = known.remove(key);
        if (!removed) {
            known.add(key);
        }

        String value = String.join(",", known);
        // Only an add can overflow the 256-character limit: fifteen 16-character names join to 254
        // characters, a sixteenth to 271. The new key is dropped again and the setting is left
        // untouched.
        if (value.length() > NAME_LIMIT) {
            known.remove(key);
            client.field_1724.method_7353(
                    class_2561.method_43470("Friends list is full."), true);
            return true;
        }

        NAMES.set(value);
        // Matching parsed to the written text stops the next updateNames from reparsing it.
        parsed = value;
        config.changed();
        client.field_1724.method_7353(
                class_2561.method_43470((removed ? "Removed friend: " : "Added friend: ") + name),
                true);
        return true;
    }
}
