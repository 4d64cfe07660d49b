// Stand-in for Minecraft's heightmap (intermediary class_2902), not the game.
package net.minecraft;

public class class_2902 {
    public enum class_2903 { field_13197 }
}
