// Stand-in for Minecraft's sky renderer (intermediary class_9975), not the game.
package net.minecraft;

/**
 * Empty here, unlike the game's sky renderer.
 */
public class class_9975 {
}
