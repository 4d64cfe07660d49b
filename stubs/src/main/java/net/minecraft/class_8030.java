// Stand-in for Minecraft's screen rectangle (intermediary class_8030), not the game.
package net.minecraft;

public record class_8030(int x, int y, int width, int height) {
    public static class_8030 method_48248() { return new class_8030(0, 0, 0, 0); }

    /** The overlap of the two rectangles, or null when they do not overlap. */
    public class_8030 method_49701(class_8030 other) {
        int left = Math.max(x, other.x), top = Math.max(y, other.y);
        int right = Math.min(x + width, other.x + other.width), bottom = Math.min(y + height, other.y + other.height);
        return right <= left || bottom <= top ? null : new class_8030(left, top, right - left, bottom - top);
    }
}
