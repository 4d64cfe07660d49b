// Stand-in for Minecraft's status effect (intermediary class_1291), not the game.
package net.minecraft;

public class class_1291 {
    public final class_4081 category;

    public class_1291(class_4081 category) { this.category = category; }

    public class_4081 method_18792() { return category; }
    public boolean method_5573() { return category == class_4081.field_18271; }
}
