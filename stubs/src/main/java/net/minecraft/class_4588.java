// Stand-in for Minecraft's vertex consumer (intermediary class_4588), not the game.
package net.minecraft;

/** Drops every vertex it is given. */
public interface class_4588 {
    default class_4588 method_22912(float x, float y, float z) { return this; }
    default class_4588 method_56824(class_4587.class_4665 matrix, float x, float y, float z) { return this; }
    default class_4588 method_22913(float u, float v) { return this; }
    default class_4588 method_39415(int color) { return this; }
    default class_4588 method_22921(int u, int v) { return this; }
    default class_4588 method_60796(int u, int v) { return this; }
    default class_4588 method_60831(class_4587.class_4665 matrix, float x, float y, float z) { return this; }
    default class_4588 method_75298(float width) { return this; }
}
