// Stand-in for Minecraft's entity attribute (intermediary class_1320), not the game.
package net.minecraft;

public record class_1320(String id) {}
