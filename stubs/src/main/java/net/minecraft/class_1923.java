// Stand-in for Minecraft's chunk position (intermediary class_1923), not the game.
package net.minecraft;

public class class_1923 {
    public final int field_9181, field_9180;

    public class_1923(class_2338 pos) { field_9181 = pos.method_10263() >> 4; field_9180 = pos.method_10260() >> 4; }
}
