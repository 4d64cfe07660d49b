// Stand-in for Minecraft's brewing stand screen handler (intermediary class_1708), not the game.
package net.minecraft;

/** Slots 0-2 bottles, 3 ingredient, 4 fuel, then the player's inventory. */
public class class_1708 extends class_1703 {
    public int fuel;

    public class_1708(int syncId, class_1661 player, class_1263 stand) {
        super(syncId);
        for (int i = 0; i < 5; i++) addSlot(stand, i);
        addPlayerSlots(player);
    }

    public int method_17377() { return fuel; }
}
