// Stand-in for Minecraft's bow item (intermediary class_1753), not the game.
package net.minecraft;

public class class_1753 extends class_1792 {
    public class_1753(String id) { super(id); }

    public static float method_7722(int useTicks) {
        float f = useTicks / 20f;
        f = (f * f + f * 2) / 3;
        return Math.min(f, 1);
    }
}
