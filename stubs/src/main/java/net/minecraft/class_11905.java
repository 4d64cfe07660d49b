// Stand-in for Minecraft's character input (intermediary class_11905), not the game.
package net.minecraft;

public record class_11905(int codepoint, int modifiers) {
    public boolean method_74227() { return codepoint >= 32 && codepoint != 127; }
    public String method_74226() { return Character.toString(codepoint); }
}
