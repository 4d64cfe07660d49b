// Stand-in for Minecraft's brewing recipe registry (intermediary class_1845), not the game.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1845 {
    public final Set<class_1792> ingredients = new HashSet<>();

    /**
     * Any non-empty input matches; only the ingredient set decides, whereas the game checks the
     * input's potion against its recipes.
     */
    public boolean method_8072(class_1799 input, class_1799 ingredient) { return !input.method_7960() && ingredients.contains(ingredient.method_7909()); }
}
