// Stand-in for Minecraft's equippable component (intermediary class_10192), not the game.
package net.minecraft;

public record class_10192(class_1304 comp_3174) {}
