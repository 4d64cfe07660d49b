// Stand-in for Minecraft's GUI draw context (intermediary class_332), not the game.
package net.minecraft;

import dev.eternity.mixin.DrawContextAccess;

import java.util.ArrayList;
import java.util.List;

/** Keeps what it is asked to draw; nothing reaches a screen. */
public class class_332 implements DrawContextAccess {
    private final class_11246 field_59826 = new class_11246();
    public final List<int[]> fills = new ArrayList<>();
    public int layers, blurs;

    public void method_71048() { layers++; }
    public void method_71278() { blurs++; }
    public void method_25294(int x1, int y1, int x2, int y2, int color) { fills.add(new int[] {x1, y1, x2, y2, color}); }
    public void method_73198(int x, int y, int width, int height, int color) { fills.add(new int[] {x, y, x + width, y + height, color}); }

    @Override public class_11246 eternity$getState() { return field_59826; }
}
