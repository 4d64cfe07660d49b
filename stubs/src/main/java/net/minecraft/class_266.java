// Stand-in for Minecraft's scoreboard objective (intermediary class_266), not the game.
package net.minecraft;

public class class_266 {
}
