// Stand-in for Minecraft's item stack (intermediary class_1799), not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    public final class_1792 item;
    public int count;
    public int damage;
    public int maxDamage;
    public String name;
    public final Map<class_9331<?>, Object> components = new HashMap<>();
    public final List<class_9285.class_9287> modifiers = new ArrayList<>();
    public final Map<class_1887, Integer> enchantments = new HashMap<>();

    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }

    /**
     * Empty means a null item or a count of zero or less; the game checks for the air item
     * instead.
     */
    public boolean method_7960() { return item == null || count <= 0; }
    public class_1792 method_7909() { return item; }
    public boolean method_31574(class_1792 other) { return item == other; }
    public boolean method_31573(class_6862<class_1792> tag) { return item != null && item.tags.contains(tag); }
    public int method_7947() { return count; }
    public boolean method_7963() { return maxDamage > 0; }
    public int method_7936() { return maxDamage; }
    public int method_7919() { return damage; }
    /**
     * Gives the custom name, else the item id's path, never a translated name as the game does.
     */
    public class_2561 method_7964() { return class_2561.method_43470(name != null ? name : item == null ? "Air" : item.id.path()); }
    public float method_7924(class_2680 state) { return item == null ? 1 : item.speeds.getOrDefault(state, 1f); }
    public boolean method_7951(class_2680 state) { return item != null && item.speeds.containsKey(state); }
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) { return (T) components.get(type); }
    public <T> T method_58695(class_9331<T> type, T fallback) { T value = method_58694(type); return value != null ? value : fallback; }
    public boolean method_57826(class_9331<?> type) { return components.containsKey(type); }
    public void method_57354(class_1304 slot, BiConsumer<class_6880<class_1320>, class_1322> consumer) {
        for (class_9285.class_9287 entry : modifiers) if (entry.comp_2397().method_57286(slot)) consumer.accept(entry.comp_2395(), entry.comp_2396());
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.item == b.item && Objects.equals(a.components, b.components);
    }
}
