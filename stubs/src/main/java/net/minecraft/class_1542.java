// Stand-in for Minecraft's dropped item entity (intermediary class_1542), not the game.
package net.minecraft;

public class class_1542 extends class_1297 {
    public class_1799 stack = class_1799.field_8037;

    public class_1799 method_6983() { return stack; }
}
