// Stand-in for Minecraft's player screen handler (intermediary class_1723), not the game.
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723(class_1661 inventory) {
        super(0);
        class_1263 crafting = new class_1263(5);
        for (int i = 0; i < 5; i++) addSlot(crafting, i);
        for (int i = 39; i >= 36; i--) addSlot(inventory, i);
        addPlayerSlots(inventory);
        addSlot(inventory, 40);
    }
}
