// Stand-in for Minecraft's texture manager (intermediary class_1060), not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    public final Map<class_2960, class_1044> textures = new HashMap<>();

    /**
     * Adds a blank texture for an unknown id, where the game loads that texture from resources.
     */
    public class_1044 method_4619(class_2960 id) { return textures.computeIfAbsent(id, key -> new class_1044()); }
}
