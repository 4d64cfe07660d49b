// Stand-in for Minecraft's mob (intermediary class_1308), not the game.
package net.minecraft;

public class class_1308 extends class_1309 {
    public boolean attacking;

    public boolean method_6510() { return attacking; }
}
