// Stand-in for Minecraft's render layer list (intermediary class_12249), not the game.
package net.minecraft;

public final class class_12249 {
    private static final class_1921 LINES = new class_1921();

    public static class_1921 method_76668() { return LINES; }
}
