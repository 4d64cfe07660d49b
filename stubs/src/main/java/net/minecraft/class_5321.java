// Stand-in for Minecraft's registry key (intermediary class_5321), not the game.
package net.minecraft;

public record class_5321<T>(class_2960 method_29177) {}
