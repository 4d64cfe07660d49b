// Stand-in for Minecraft's keyboard (intermediary class_309), not the game.
package net.minecraft;

public class class_309 {
    public String clipboard = "";

    /**
     * The clipboard lives in this field; the system clipboard is never touched.
     */
    public void method_1455(String value) { clipboard = value; }
    public String method_1460() { return clipboard; }
}
