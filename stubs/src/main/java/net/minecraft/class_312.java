// Stand-in for Minecraft's mouse (intermediary class_312), not the game.
package net.minecraft;

public class class_312 {
}
