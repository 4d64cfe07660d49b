// Stand-in for Minecraft's world properties (intermediary class_5269), not the game.
package net.minecraft;

public class class_5269 {
    public boolean hardcore;

    public boolean method_152() { return hardcore; }
}
