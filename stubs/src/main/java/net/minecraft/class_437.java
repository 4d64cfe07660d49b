// Stand-in for Minecraft's screen (intermediary class_437), not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793 = new class_327();
    public final class_2561 field_22785;
    public final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) { field_22785 = title; }

    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() { }
    public void method_25393() { }
    public void method_25432() { }
    public boolean method_25421() { return true; }
    public void method_25419() { field_22787.method_1507(null); }
    /**
     * Draws nothing here; the game's screen draws its background and drawable children.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { }
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { }
    protected void method_57728(class_332 context, float delta) { }

    protected <T extends class_339> T method_37063(T child) { children.add(child); return child; }
    protected <T extends class_339> T method_25429(T child) { children.add(child); return child; }
    public class_339 method_25399() { return focused; }
    public void method_25395(class_339 child) {
        if (focused != null) focused.method_25365(false);
        focused = child;
        if (child != null) child.method_25365(true);
    }
    protected void method_48265(class_339 child) { method_25395(child); }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : children) {
            if (child.method_25402(click, doubled)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }
    public boolean method_25403(class_11909 click, double dx, double dy) { return false; }
    public boolean method_25406(class_11909 click) { return false; }
    public boolean method_25401(double x, double y, double horizontal, double vertical) { return false; }
    /**
     * Only Escape and the focused child are handled here; the game's screen also moves focus with
     * Tab and the arrow keys.
     */
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == 256 && method_25421()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(input);
    }
    public boolean method_25400(class_11905 input) { return focused != null && focused.method_25400(input); }
}
