// Stand-in for Minecraft's key input (intermediary class_11908), not the game.
package net.minecraft;

public record class_11908(int comp_4795, int comp_4796, int comp_4797) {}
