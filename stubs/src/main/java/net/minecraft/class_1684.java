// Stand-in for Minecraft's ender pearl entity (intermediary class_1684), not the game.
package net.minecraft;

public class class_1684 extends class_1297 {
}
