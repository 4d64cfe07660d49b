// Stand-in for Minecraft's block list (intermediary class_2246), not the game.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248(), field_23152 = new class_2248(), field_10540 = new class_2248(), field_9987 = new class_2248();
}
