// Stand-in for Minecraft's status effect instance (intermediary class_1293), not the game.
package net.minecraft;

public record class_1293(class_6880<class_1291> method_5579, int method_5584, int method_5578) {
    public boolean method_48559() { return method_5584 == -1; }
}
