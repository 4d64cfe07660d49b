// Stand-in for Minecraft's hand (intermediary class_1268), not the game.
package net.minecraft;

public enum class_1268 { field_5808, field_5810 }
