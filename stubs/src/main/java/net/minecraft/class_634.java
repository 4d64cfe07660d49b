// Stand-in for Minecraft's play network handler (intermediary class_634), not the game.
package net.minecraft;

/**
 * Empty here; the game's play network handler processes server packets.
 */
public class class_634 {
}
