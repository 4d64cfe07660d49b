// Stand-in for Minecraft's block (intermediary class_2248), not the game.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_2248 {
    public final Set<class_6862<class_2248>> tags = new HashSet<>();
    public final class_2680 state = new class_2680(this);
}
