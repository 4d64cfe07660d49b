// Stand-in for Minecraft's player-like entity (intermediary class_11890), not the game.
package net.minecraft;

public class class_11890 extends class_1309 {
}
