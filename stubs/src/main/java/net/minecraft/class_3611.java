// Stand-in for Minecraft's fluid (intermediary class_3611), not the game.
package net.minecraft;

/**
 * Concrete and empty here; the game's fluid class is abstract.
 */
public class class_3611 {
}
