// Stand-in for Minecraft's world renderer (intermediary class_761), not the game.
package net.minecraft;

public class class_761 {
    public int terrainUpdates;

    public void method_3292() { terrainUpdates++; }
}
