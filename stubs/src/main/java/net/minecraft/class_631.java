// Stand-in for Minecraft's client chunk manager (intermediary class_631), not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_631 {
    public final Map<Long, class_2818> chunks = new HashMap<>();
    public boolean loaded = true;

    public boolean method_12123(int x, int z) { return loaded; }
    /**
     * Ignores create; the game then returns an empty chunk.
     */
    public class_2818 method_2857(int x, int z, class_2806 status, boolean create) { return chunks.get((long) x << 32 | (z & 0xFFFFFFFFL)); }
}
