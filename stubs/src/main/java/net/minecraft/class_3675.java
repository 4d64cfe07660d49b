// Stand-in for Minecraft's input utility (intermediary class_3675), not the game.
package net.minecraft;

public final class class_3675 {
    public static class_306 method_15981(String key) {
        String[] parts = key.split("\\.");
        // Numeric codes only; the game also accepts key.keyboard.w names.
        return new class_306(parts[1].equals("mouse") ? class_307.field_1672 : class_307.field_1668, Integer.parseInt(parts[2]));
    }
    public static boolean method_15987(class_1041 window, int code) { return window.pressedKeys.contains(code); }

    public record class_306(class_307 method_1442, int method_1444) {}

    public enum class_307 { field_1668, field_1672 }
}
