// Stand-in for Minecraft's common network handler (intermediary class_8673), not the game.
package net.minecraft;

/**
 * Concrete and empty here; the game's common network handler is abstract.
 */
public class class_8673 {
}
