// Stand-in for Minecraft's player list HUD (intermediary class_355), not the game.
package net.minecraft;

/**
 * Empty here; the game's player list HUD draws the tab list.
 */
public class class_355 {
}
