// Stand-in for Minecraft's render layer (intermediary class_1921), not the game.
package net.minecraft;

public class class_1921 {
}
