// Stand-in for Minecraft's game mode (intermediary class_1934), not the game.
package net.minecraft;

/**
 * Only two of the game's four modes exist here.
 */
public enum class_1934 { field_9215, field_9220 }
