// Stand-in for Minecraft's tag key (intermediary class_6862), not the game.
package net.minecraft;

public record class_6862<T>(String id) {}
