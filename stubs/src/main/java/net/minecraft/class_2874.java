// Stand-in for Minecraft's dimension type (intermediary class_2874), not the game.
package net.minecraft;

public class class_2874 {
    public enum class_12326 { field_64386 }
}
