// Stand-in for Minecraft's particle (intermediary class_703), not the game.
package net.minecraft;

/**
 * Concrete and empty here; the game's particle class is abstract.
 */
public class class_703 {
}
