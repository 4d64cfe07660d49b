// Stand-in for Minecraft's dropped item render state (intermediary class_10039), not the game.
package net.minecraft;

public class class_10039 extends class_10017 {
}
