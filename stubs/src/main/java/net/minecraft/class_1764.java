// Stand-in for Minecraft's crossbow item (intermediary class_1764), not the game.
package net.minecraft;

public class class_1764 extends class_1792 {
    public class_1764(String id) { super(id); }

    /**
     * Always 25, where the game shortens it with the quick charge enchantment.
     */
    public static int method_7775(class_1799 stack, class_1309 user) { return 25; }
}
