// Stand-in for Minecraft's sprite (intermediary class_1058), not the game.
package net.minecraft;

public class class_1058 {
}
