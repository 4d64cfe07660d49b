/*
 * Drives the auto_tool and auto_pickaxe modules through ClientUtilities.beforeMining and
 * endMining, reading the chosen slot back with method_67532. The target is a stone block that
 * requires a tool. The constructor tags that block and places it at pos in the fixture world.
 * tool() puts a 250-durability stack in a chosen slot, with a given mining speed for that block
 * and, if asked, the pickaxe tag.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.eternity.Fixture;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3481;
import net.minecraft.class_3489;

import org.junit.jupiter.api.Test;

/** Through the hooks MiningInputMixin calls before a mining request and after it ends. */
class AutoToolTest {
    private final Fixture f = new Fixture();
    private final class_1661 inventory = f.player.method_31548();
    private final class_2248 stone = new class_2248();
    private final class_2338 pos = new class_2338(3, 0, 0);

    AutoToolTest() {
        stone.tags.add(class_3481.field_33715);
        stone.state.toolRequired = true;
        f.world.blocks.put(pos, stone.state);
    }

    private class_1799 tool(int slot, float speed, boolean pickaxe) {
        class_1792 item = new class_1792("tool");
        item.speeds.put(stone.state, speed);
        if (pickaxe) item.tags.add(class_3489.field_42614);
        class_1799 stack = new class_1799(item, 1);
        stack.maxDamage = 250;
        inventory.stacks[slot] = stack;
        return stack;
    }

    @Test
    void autoToolSelectsTheFastestSoundToolAndRestoresTheSlot() {
        tool(1, 6, true);
        // Damage 241 of 250 leaves 9 uses, so this faster tool is passed over. The speed-6 tool in
        // slot 1 beats the speed-4 one in slot 4.
        tool(3, 8, true).damage = 241;
        tool(4, 4, true);
        f.enable("auto_tool");
        ClientUtilities.beforeMining(f.client, pos);
        assertEquals(1, inventory.method_67532());
        ClientUtilities.endMining(f.client, false);
        assertEquals(0, inventory.method_67532());
    }

    @Test
    void aSlotChangedDuringMiningStandsUntilTheAttackIsReleased() {
        tool(4, 6, true);
        f.enable("auto_tool");
        ClientUtilities.beforeMining(f.client, pos);
        inventory.method_61496(7);
        ClientUtilities.beforeMining(f.client, pos);
        // endMining with true keeps the slot picked by hand through later beforeMining calls. Only
        // the call with false lets the next beforeMining choose slot 4 again.
        ClientUtilities.endMining(f.client, true);
        ClientUtilities.beforeMining(f.client, pos);
        assertEquals(7, inventory.method_67532());
        ClientUtilities.endMining(f.client, false);
        ClientUtilities.beforeMining(f.client, pos);
        assertEquals(4, inventory.method_67532());
    }

    @Test
    void autoPickaxeActsOnlyOnTheBlockUnderTheFeet() {
        class_2338 below = f.player.method_24515().method_10074();
        f.world.blocks.put(below, stone.state);
        tool(2, 6, true);
        tool(5, 9, false);
        f.enable("auto_pickaxe");
        // pos is not under the feet, so the slot stays at 0. At below, the untagged speed-9 stack
        // in slot 5 loses to the pickaxe in slot 2.
        ClientUtilities.beforeMining(f.client, pos);
        assertEquals(0, inventory.method_67532());
        ClientUtilities.beforeMining(f.client, below);
        assertEquals(2, inventory.method_67532());
    }
}
