// Stand-in for Minecraft's data component type (intermediary class_9331), not the game.
package net.minecraft;

public record class_9331<T>(String id) {}
