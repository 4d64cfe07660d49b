// Stand-in for Minecraft's block position (intermediary class_2338), not the game.
package net.minecraft;

public record class_2338(int method_10263, int method_10264, int method_10260) {
    public static class_2338 method_49638(class_243 v) {
        return new class_2338((int) Math.floor(v.field_1352), (int) Math.floor(v.field_1351), (int) Math.floor(v.field_1350));
    }
    public class_2338 method_10074() { return new class_2338(method_10263, method_10264 - 1, method_10260); }
    public class_243 method_46558() { return new class_243(method_10263 + 0.5, method_10264 + 0.5, method_10260 + 0.5); }
}
