// Stand-in for Minecraft's item cooldown manager (intermediary class_1796), not the game.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1796 {
    /**
     * Cooling items stay in this set until removed; unlike the game, nothing expires with ticks.
     */
    public final Set<class_1792> cooling = new HashSet<>();

    public boolean method_7904(class_1799 stack) { return cooling.contains(stack.method_7909()); }
}
