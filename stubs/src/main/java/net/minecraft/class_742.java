// Stand-in for Minecraft's client-side player (intermediary class_742), not the game.
package net.minecraft;

/**
 * Concrete here; the game's client player base class is abstract.
 */
public class class_742 extends class_1657 {
}
