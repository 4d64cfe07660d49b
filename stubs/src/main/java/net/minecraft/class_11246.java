// Stand-in for Minecraft's GUI render state (intermediary class_11246), not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_11246 {
    public final List<class_11244> elements = new ArrayList<>();

    public void method_70919(class_11244 element) { elements.add(element); }
}
