// Stand-in for Minecraft's registry (intermediary class_2378), not the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    public final Map<class_2960, T> entries = new LinkedHashMap<>();

    public class_2960 method_10221(T value) {
        for (Map.Entry<class_2960, T> entry : entries.entrySet()) if (entry.getValue() == value) return entry.getKey();
        return null;
    }
    public boolean method_10250(class_2960 id) { return entries.containsKey(id); }
    /**
     * This makes a new reference on each call, while the game's registry hands back the one
     * reference it stores.
     */
    public Optional<class_6880.class_6883<T>> method_10223(class_2960 id) {
        return Optional.ofNullable(entries.get(id)).map(class_6880.class_6883::new);
    }
}
