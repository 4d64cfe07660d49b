// Stand-in for Minecraft's in-game overlay renderer (intermediary class_4603), not the game.
package net.minecraft;

/**
 * Empty here, unlike the game's overlay renderer.
 */
public class class_4603 {
}
