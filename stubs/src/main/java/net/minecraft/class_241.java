// Stand-in for Minecraft's 2D vector (intermediary class_241), not the game.
package net.minecraft;

public class class_241 {
    public static final class_241 field_1340 = new class_241(0, 0);
    public final float field_1343, field_1342;

    public class_241(float x, float y) { field_1343 = x; field_1342 = y; }

    public float method_35587() { return field_1343 * field_1343 + field_1342 * field_1342; }
    public class_241 method_35581() {
        float length = (float) Math.sqrt(method_35587());
        return length < 1e-4f ? field_1340 : new class_241(field_1343 / length, field_1342 / length);
    }
}
