// Stand-in for Minecraft's chest screen handler (intermediary class_1707), not the game.
package net.minecraft;

public class class_1707 extends class_1703 {
    public class_1707(int syncId, class_1661 player, class_1263 chest) {
        super(syncId);
        for (int i = 0; i < chest.stacks.length; i++) addSlot(chest, i);
        addPlayerSlots(player);
    }
}
