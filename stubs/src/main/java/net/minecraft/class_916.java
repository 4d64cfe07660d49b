// Stand-in for Minecraft's dropped item renderer (intermediary class_916), not the game.
package net.minecraft;

/**
 * Empty here; the game's dropped item renderer draws item entities.
 */
public class class_916 {
}
