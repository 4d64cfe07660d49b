// Stand-in for Minecraft's key binding (intermediary class_304), not the game.
package net.minecraft;

public class class_304 {
    public final String key;
    public boolean pressed;

    /** The bound key as "key.keyboard.CODE" or "key.mouse.BUTTON". */
    public class_304(String key) { this.key = key; }

    public boolean method_1434() { return pressed; }
    public String method_1428() { return key; }
}
