// Stand-in for Minecraft's random source (intermediary class_5819), not the game.
package net.minecraft;

import java.util.Random;

public class class_5819 {
    /**
     * Fixed seed, unlike the game's randomly seeded sources.
     */
    private final Random random = new Random(0);

    public double method_43058() { return random.nextDouble(); }
    public int method_43048(int bound) { return random.nextInt(bound); }
}
