// Stand-in for Minecraft's keyboard input (intermediary class_743), not the game.
package net.minecraft;

/**
 * Reads no keys here; the game's keyboard input polls key bindings.
 */
public class class_743 extends class_744 {}
