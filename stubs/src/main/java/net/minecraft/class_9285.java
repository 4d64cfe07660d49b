// Stand-in for Minecraft's attribute modifiers component (intermediary class_9285), not the game.
package net.minecraft;

import java.util.List;

public record class_9285(List<class_9287> comp_2393) {
    public record class_9287(class_6880<class_1320> comp_2395, class_1322 comp_2396, class_9274 comp_2397) {}
}
