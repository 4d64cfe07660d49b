// Stand-in for Minecraft's particle manager (intermediary class_702), not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_702 {
    public final List<Object> added = new ArrayList<>();

    /**
     * Always null; the game returns the created particle.
     */
    public class_703 method_3056(Object effect, double x, double y, double z, double vx, double vy, double vz) { added.add(effect); return null; }
}
