// Stand-in for Minecraft's item (intermediary class_1792), not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_1792 {
    public final class_2960 id;
    public int maxCount = 64;
    public final Set<class_6862<class_1792>> tags = new HashSet<>();
    /** Mining speed per block state; a listed state is one the item is suited for. */
    public final Map<class_2680, Float> speeds = new HashMap<>();

    public class_1792(String id) { this.id = class_2960.method_60656(id); }
}
