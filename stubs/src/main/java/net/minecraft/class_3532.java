// Stand-in for Minecraft's math helper (intermediary class_3532), not the game.
package net.minecraft;

public final class class_3532 {
    public static int method_15357(double value) { return (int) Math.floor(value); }
    public static int method_15386(float value) { return (int) Math.ceil(value); }
    /**
     * Math.clamp throws when min exceeds max; the game's helper does not.
     */
    public static float method_15363(float value, float min, float max) { return Math.clamp(value, min, max); }
    public static float method_15393(float degrees) {
        float wrapped = degrees % 360;
        if (wrapped >= 180) wrapped -= 360;
        if (wrapped < -180) wrapped += 360;
        return wrapped;
    }
    public static float method_48781(float delta, int start, int end) { return start + delta * (end - start); }
}
