// Stand-in for Minecraft's enchantment (intermediary class_1887), not the game.
package net.minecraft;

public record class_1887(String id) {}
