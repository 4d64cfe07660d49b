// Stand-in for Minecraft's in-game HUD (intermediary class_329), not the game.
package net.minecraft;

public class class_329 {
}
