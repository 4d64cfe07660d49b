// Stand-in for Minecraft's potion contents component (intermediary class_1844), not the game.
package net.minecraft;

import java.util.List;

public record class_1844(List<class_1293> method_57397) {}
