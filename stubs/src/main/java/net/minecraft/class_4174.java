// Stand-in for Minecraft's food component (intermediary class_4174), not the game.
package net.minecraft;

/**
 * One field only; the game's food record also carries saturation.
 */
public record class_4174(int comp_2491) {}
