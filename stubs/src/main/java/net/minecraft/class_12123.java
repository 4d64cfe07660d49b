// Stand-in for Minecraft's entity movement tracker (intermediary class_12123), not the game.
package net.minecraft;

public final class class_12123 {
    public static class_243 method_75229(class_1297 entity) { return entity.method_18798(); }
}
