// Stand-in for Minecraft's player render state (intermediary class_10055), not the game.
package net.minecraft;

public class class_10055 extends class_10017 {
}
