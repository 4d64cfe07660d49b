// Stand-in for Minecraft's player inventory (intermediary class_1661), not the game.
package net.minecraft;

/** Slots 0-8 hotbar, 9-35 main, 36-39 armour from feet to head, 40 offhand. */
public class class_1661 extends class_1263 {
    public final class_1657 player;
    public int selected;

    public class_1661(class_1657 player) {
        super(41);
        this.player = player;
    }

    public int method_67532() { return selected; }
    /**
     * Accepts any slot, where the game rejects one outside the hotbar.
     */
    public void method_61496(int slot) { selected = slot; }
}
