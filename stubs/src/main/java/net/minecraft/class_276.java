// Stand-in for Minecraft's framebuffer (intermediary class_276), not the game.
package net.minecraft;

public class class_276 {
    public int field_1482 = 1708, field_1481 = 960;
}
