// Stand-in for Minecraft's block item (intermediary class_1747), not the game.
package net.minecraft;

public class class_1747 extends class_1792 {
    public class_1747(String id) { super(id); }
}
