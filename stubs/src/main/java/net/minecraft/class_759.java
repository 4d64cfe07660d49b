// Stand-in for Minecraft's held item renderer (intermediary class_759), not the game.
package net.minecraft;

/**
 * Empty here; the game's held item renderer draws first-person items.
 */
public class class_759 {
}
