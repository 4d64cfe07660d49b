// Stand-in for Minecraft's weather renderer (intermediary class_9976), not the game.
package net.minecraft;

/**
 * Empty here, unlike the game's weather renderer.
 */
public class class_9976 {
}
