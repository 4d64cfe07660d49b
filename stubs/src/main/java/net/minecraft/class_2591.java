// Stand-in for Minecraft's block entity type (intermediary class_2591), not the game.
package net.minecraft;

public class class_2591<T extends class_2586> {
    public static final class_2591<class_2586> field_11914 = new class_2591<>(), field_11891 = new class_2591<>(), field_16411 = new class_2591<>(), field_11896 = new class_2591<>(), field_11901 = new class_2591<>();
}
