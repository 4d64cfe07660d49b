// Stand-in for Minecraft's shulker box screen handler (intermediary class_1733), not the game.
package net.minecraft;

public class class_1733 extends class_1703 {
    public class_1733(int syncId, class_1661 player, class_1263 box) {
        super(syncId);
        for (int i = 0; i < box.stacks.length; i++) addSlot(box, i);
        addPlayerSlots(player);
    }
}
