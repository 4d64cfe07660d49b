// Stand-in for Minecraft's clickable widget (intermediary class_339), not the game.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    public int x, y, width, height;
    public class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 value) { message = value; }
    public boolean method_25370() { return focused; }
    public void method_25365(boolean value) { focused = value; }
    public boolean method_25405(double mx, double my) {
        return field_22764 && mx >= x && my >= y && mx < x + width && my < y + height;
    }
    /**
     * Reports a hit for any button on an active, visible widget; no click action or sound runs,
     * unlike the game.
     */
    public boolean method_25402(class_11909 click, boolean doubled) {
        return field_22763 && method_25405(click.comp_4798(), click.comp_4799());
    }
    public boolean method_25404(class_11908 input) { return false; }
    public boolean method_25400(class_11905 input) { return false; }
}
