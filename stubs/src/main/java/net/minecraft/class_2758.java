// Stand-in for Minecraft's integer block property (intermediary class_2758), not the game.
package net.minecraft;

public record class_2758(String name) {}
