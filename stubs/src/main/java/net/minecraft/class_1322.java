// Stand-in for Minecraft's attribute modifier (intermediary class_1322), not the game.
package net.minecraft;

public record class_1322(double comp_2449, class_1323 comp_2450) {
    public enum class_1323 { field_6328 }
}
