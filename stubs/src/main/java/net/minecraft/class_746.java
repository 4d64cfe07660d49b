// Stand-in for Minecraft's local player (intermediary class_746), not the game.
package net.minecraft;

public class class_746 extends class_742 {
    public class_744 field_3913 = new class_744();
    public boolean riding, usingSpyglass;
    public int respawns;
    public final java.util.List<class_2561> messages = new java.util.ArrayList<>();

    public boolean method_3144() { return riding; }
    public boolean method_31550() { return usingSpyglass; }
    /**
     * Overlay is ignored; in the game it selects the action bar.
     */
    public void method_7353(class_2561 message, boolean overlay) { messages.add(message); }
    public void method_7331() { respawns++; }
}
