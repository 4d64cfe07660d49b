// Stand-in for Minecraft's weather render state (intermediary class_12077), not the game.
package net.minecraft;

public class class_12077 {
    public int cleared;

    public void method_74938() { cleared++; }
}
