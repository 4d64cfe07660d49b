// Stand-in for Minecraft's respawn anchor block (intermediary class_4969), not the game.
package net.minecraft;

public class class_4969 {
    public static final class_2758 field_23153 = new class_2758("charges");
}
