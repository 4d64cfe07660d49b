// Stand-in for Minecraft's session (intermediary class_320), not the game.
package net.minecraft;

public record class_320(String method_1676) {}
