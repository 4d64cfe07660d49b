// Stand-in for Minecraft's furnace screen handler (intermediary class_1720), not the game.
package net.minecraft;

import dev.eternity.mixin.FurnaceAccess;

import java.util.HashSet;
import java.util.Set;

/** Slot 0 input, 1 fuel, 2 output, then the player's inventory. */
public class class_1720 extends class_1703 implements FurnaceAccess {
    public final Set<class_1792> smeltable = new HashSet<>();

    public class_1720(int syncId, class_1661 player, class_1263 furnace) {
        super(syncId);
        for (int i = 0; i < 3; i++) addSlot(furnace, i);
        addPlayerSlots(player);
    }

    public class_1735 method_61632() { return method_7611(2); }
    /**
     * Checks a fixed set here, where the game asks its recipes whether the stack smelts.
     */
    protected boolean method_7640(class_1799 stack) { return smeltable.contains(stack.method_7909()); }

    @Override public boolean eternity$isSmeltable(class_1799 stack) { return method_7640(stack); }
}
