// Stand-in for Minecraft's attribute list (intermediary class_5134), not the game.
package net.minecraft;

public final class class_5134 {
    public static final class_6880<class_1320> field_23721 = new class_6880.class_6883<>(new class_1320("attack_damage"));
    public static final class_6880<class_1320> field_23724 = new class_6880.class_6883<>(new class_1320("armor"));
}
