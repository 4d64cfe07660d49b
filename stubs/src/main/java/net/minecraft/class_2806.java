// Stand-in for Minecraft's chunk status (intermediary class_2806), not the game.
package net.minecraft;

public class class_2806 {
    public static final class_2806 field_12803 = new class_2806();
}
