// Stand-in for Minecraft's camera perspective (intermediary class_5498), not the game.
package net.minecraft;

/**
 * Two constants here; the game has three perspectives.
 */
public enum class_5498 { field_26664, field_26665 }
