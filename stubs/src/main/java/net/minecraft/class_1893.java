// Stand-in for Minecraft's enchantment keys (intermediary class_1893), not the game.
package net.minecraft;

public final class class_1893 {
    public static final class_5321<class_1887> field_9131 = new class_5321<>(class_2960.method_60656("efficiency"));
}
