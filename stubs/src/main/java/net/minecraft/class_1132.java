// Stand-in for Minecraft's integrated server (intermediary class_1132), not the game.
package net.minecraft;

public class class_1132 {
    public boolean published;

    public boolean method_3860() { return published; }
}
