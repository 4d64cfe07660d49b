// Stand-in for Minecraft's screen handler (intermediary class_1703), not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;
    public class_1799 cursor = class_1799.field_8037;

    public class_1703(int syncId) { field_7763 = syncId; }

    public class_1799 method_34255() { return cursor; }
    public class_1735 method_7611(int index) { return field_7761.get(index); }

    protected void addSlot(class_1263 inventory, int index) {
        class_1735 slot = new class_1735(inventory, index, 0, 0);
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
    }

    /** Main inventory rows, then the hotbar, as every container lays them out. */
    protected void addPlayerSlots(class_1661 inventory) {
        for (int i = 9; i < 36; i++) addSlot(inventory, i);
        for (int i = 0; i < 9; i++) addSlot(inventory, i);
    }
}
