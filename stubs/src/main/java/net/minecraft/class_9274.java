// Stand-in for Minecraft's attribute modifier slot (intermediary class_9274), not the game.
package net.minecraft;

public record class_9274(class_1304 slot) {
    /**
     * Exact match only; game groups like armor match several.
     */
    public boolean method_57286(class_1304 other) { return slot == other; }
}
