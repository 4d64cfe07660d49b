// Stand-in for Minecraft's mouse click (intermediary class_11909), not the game.
package net.minecraft;

/** Position, button and modifier bits of a click. */
public record class_11909(double comp_4798, double comp_4799, int method_74245, int comp_4797) {}
