// Stand-in for Minecraft's inventory (intermediary class_1263), not the game.
package net.minecraft;

import java.util.Arrays;

public class class_1263 {
    public final class_1799[] stacks;

    public class_1263(int size) {
        stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
    }

    /**
     * A slot outside the array throws here, where the game's simple inventory returns an empty
     * stack.
     */
    public class_1799 method_5438(int slot) { return stacks[slot]; }
}
