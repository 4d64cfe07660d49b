// Stand-in for Minecraft's status effect category (intermediary class_4081), not the game.
package net.minecraft;

/**
 * Two constants here; the game's category enum has three.
 */
public enum class_4081 { field_18271, field_18272 }
