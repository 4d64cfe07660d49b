// Stand-in for Minecraft's direction (intermediary class_2350), not the game.
package net.minecraft;

public enum class_2350 { field_11036 }
