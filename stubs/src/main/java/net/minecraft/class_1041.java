// Stand-in for Minecraft's window (intermediary class_1041), not the game.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1041 {
    public long handle = 1;
    /**
     * These sizes are fixed here, while the game reports live sizes that change on resize and GUI
     * scale.
     */
    public int width = 1708, height = 960, scaledWidth = 854, scaledHeight = 480;
    public double scaleFactor = 2;
    public final Set<Integer> pressedKeys = new HashSet<>();

    public long method_4490() { return handle; }
    public int method_4489() { return width; }
    public int method_4506() { return height; }
    public int method_4486() { return scaledWidth; }
    public int method_4502() { return scaledHeight; }
    public double method_4495() { return scaleFactor; }
}
