// Stand-in for Minecraft's block tag list (intermediary class_3481), not the game.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_33715 = new class_6862<>("mineable/pickaxe");
}
