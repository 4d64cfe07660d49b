// Stand-in for Minecraft's fluid tag list (intermediary class_3486), not the game.
package net.minecraft;

public final class class_3486 {
    public static final class_6862<class_3611> field_15517 = new class_6862<>("water");
    public static final class_6862<class_3611> field_15518 = new class_6862<>("lava");
}
