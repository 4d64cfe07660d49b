// Stand-in for Minecraft's item display context (intermediary class_811), not the game.
package net.minecraft;

/**
 * Three constants here; the game's enum has many more.
 */
public enum class_811 { field_4321, field_4322, field_4323 }
