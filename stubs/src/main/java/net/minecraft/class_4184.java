// Stand-in for Minecraft's camera (intermediary class_4184), not the game.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    public boolean ready = true;
    public class_243 pos = class_243.field_1353;
    public final Quaternionf rotation = new Quaternionf();

    public boolean method_19332() { return ready; }
    public class_243 method_71156() { return pos; }
    public Quaternionf method_23767() { return rotation; }
}
