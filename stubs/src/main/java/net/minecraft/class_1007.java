// Stand-in for Minecraft's player renderer (intermediary class_1007), not the game.
package net.minecraft;

public class class_1007 {
}
