/*
 * Replaces player names with numbered aliases while the streamer mode module is enabled. A single
 * instance owns a UUID-to-alias map that mask fills lazily and that the world-change and disable
 * hooks empty, so numbering restarts from 1 afterwards. Two toggles decide whether the local
 * player and names reported by Friends keep their real names.
 */
package dev.eternity.model;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

/** Local, ephemeral presentation aliases for sharing a screen safely. */
public final class StreamerAliases extends Module {
    private static final Setting.Toggle INCLUDE_SELF = new Setting.Toggle(
            "include_self",
            "Hide your own name too",
            true
    );
    private static final Setting.Toggle EXCLUDE_FRIENDS = new Setting.Toggle(
            "exclude_friends",
            "Keep listed friends visible",
            false
    );

    private static final StreamerAliases INSTANCE = new StreamerAliases();

    private final HashMap<UUID, String> aliases = new HashMap<>();

    private StreamerAliases() {
        super(
                "streamer_mode",
                "Streamer Mode",
                "Alias players on tab, nameplates and Target Tracker. Does not hide names in chat.",
                Category.MISC,
                false,
                List.of(INCLUDE_SELF, EXCLUDE_FRIENDS)
        );
    }

    static void register(ModuleRegistry registry) {
        registry.register(INSTANCE);
    }

    @Override
    protected void onWorldChanged(class_310 client) {
        aliases.clear();
    }

    @Override
    protected void onDisable(class_310 client) {
        aliases.clear();
    }

    /** Replaces a player's name with a numbered alias that stays the same until the aliases are cleared. */
    public static class_2561 mask(UUID uuid, String name, class_2561 original) {
        if (!INSTANCE.enabled() || original == null) return original;
        if (EXCLUDE_FRIENDS.get() && Friends.contains(name)) return original;
        class_746 self = class_310.method_1551().field_1724;
        if (self != null && self.method_5667().equals(uuid) && !INCLUDE_SELF.get()) return original;
        HashMap<UUID, String> aliases = INSTANCE.aliases;
        String alias = aliases.get(uuid);
        // Numbers come from the map size and entries are removed only by clearing, so each UUID
        // gets a unique number in first-seen order: "Player 1", then "Player 2". Past 2,048
        // entries, new players get the plain "Player" and are not stored.
        if (alias == null && aliases.size() < 2_048) {
            alias = "Player " + (aliases.size() + 1);
            aliases.put(uuid, alias);
        }
        return class_2561.method_43470(alias != null ? alias : "Player");
    }
}
