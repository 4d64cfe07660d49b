// Stand-in for Minecraft's block state (intermediary class_2680), not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2680 {
    public final class_2248 block;
    public final Map<class_2758, Integer> properties = new HashMap<>();
    public float hardness = 1;
    public boolean toolRequired;

    public class_2680(class_2248 block) { this.block = block; }

    public boolean method_27852(class_2248 other) { return block == other; }
    public boolean method_26215() { return block == class_2246.field_10124; }
    public float method_26214(class_1937 world, class_2338 pos) { return hardness; }
    public boolean method_29291() { return toolRequired; }
    public boolean method_26164(class_6862<class_2248> tag) { return block.tags.contains(tag); }
    /**
     * A property that is absent reads as 0 here; the game throws instead.
     */
    public int method_11654(class_2758 property) { return properties.getOrDefault(property, 0); }
}
