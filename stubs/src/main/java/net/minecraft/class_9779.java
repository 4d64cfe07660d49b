// Stand-in for Minecraft's render tick counter (intermediary class_9779), not the game.
package net.minecraft;

public interface class_9779 {
    float method_60637(boolean ignoreFreeze);
}
