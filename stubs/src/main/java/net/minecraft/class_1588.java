// Stand-in for Minecraft's hostile mob (intermediary class_1588), not the game.
package net.minecraft;

public class class_1588 extends class_1308 {
}
