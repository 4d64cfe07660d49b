// Stand-in for Minecraft's text field widget (intermediary class_342), not the game.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    public boolean drawsBackground = true;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int value) { maxLength = value; }
    public void method_1858(boolean value) { drawsBackground = value; }
    public void method_1888(boolean value) { editable = value; }
    public String method_1882() { return text; }
    public void method_1852(String value) { text = value.length() > maxLength ? value.substring(0, maxLength) : value; }

    /**
     * Appends at the end, ignoring cursor and selection; a character past the length limit is
     * consumed but dropped.
     */
    @Override public boolean method_25400(class_11905 input) {
        if (!editable || !field_22764 || !input.method_74227()) return false;
        if (text.length() < maxLength) text += input.method_74226();
        return true;
    }
    /**
     * Only backspace (GLFW key 259) is handled, always removing the last character.
     */
    @Override public boolean method_25404(class_11908 input) {
        if (!editable || input.comp_4795() != 259 || text.isEmpty()) return false;
        text = text.substring(0, text.length() - 1);
        return true;
    }
}
