// Stand-in for Minecraft's uniform type (intermediary class_10789), not the game.
package net.minecraft;

public enum class_10789 { field_60031 }
