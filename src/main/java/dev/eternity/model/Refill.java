/*
 * Moves items from main inventory slots into low hotbar stacks while the player's own inventory
 * screen is open, one transfer at a time. Each onTick pass checks the screen and player state and
 * waits out a cooldown. It then finds the first hotbar slot at or below the threshold and the
 * first matching stack in inventory indexes 9 to 35, and performs the transfer with up to three
 * clicks through the interaction manager. The cooldown is reset when the module is disabled or the
 * world changes.
 */
package dev.eternity.model;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_490;
import net.minecraft.class_636;
import net.minecraft.class_746;

final class Refill extends Module {
    private static final Setting.Number THRESHOLD = new Setting.Number("threshold", "Refill at or below", 16, 1, 63, 1);
    private static final Setting.Number DELAY = new Setting.Number("delay_ticks", "Delay (ticks)", 5, 1, 20, 1);
    /**
     * Ticks left to wait before the next transfer.
     */
    private int cooldown;

    Refill() {
        super("refill", "Refill", "Top up partial hotbar stacks while your personal inventory is open.", Category.MISC, false, List.of(THRESHOLD, DELAY));
    }

    @Override protected void onDisable(class_310 client) { cooldown = 0; }
    @Override protected void onWorldChanged(class_310 client) { cooldown = 0; }

    @Override protected void onTick(class_310 client) {
        class_746 player = client.field_1724;
        class_636 manager = client.field_1761;
        if (!(client.field_1755 instanceof class_490) || player == null || !player.method_5805()
                || player.method_68878() || player.method_7325() || manager == null) return;
        // After a transfer sets the cooldown to 5, five ticks count it down from 5 to 0 and
        // return, and the sixth tick acts.
        if (cooldown > 0) { cooldown--; return; }

        class_1723 handler = player.field_7498;
        // Requires the player's own handler to be the active one and the cursor stack to be empty,
        // because the clicks below assume nothing is being held.
        if (player.field_7512 != handler || !handler.method_34255().method_7960()) return;
        class_1661 inventory = player.method_31548();
        int threshold = THRESHOLD.get().intValue();
        for (class_1735 dst : handler.field_7761) {
            if (dst.field_7871 != inventory || dst.method_34266() < 0 || dst.method_34266() >= 9) continue;
            var target = dst.method_7677();
            // Skips empty stacks, stacks above the threshold, stacks already at method_7676, and
            // slots that refuse the item. With threshold 16, a stack of 17 is left alone and a
            // stack of 16 qualifies.
            if (target.method_7960() || target.method_7947() > threshold || target.method_7947() >= dst.method_7676(target)
                    || !dst.method_7680(target)) continue;
            for (class_1735 src : handler.field_7761) {
                if (src.field_7871 != inventory || src.method_34266() < 9 || src.method_34266() >= 36) continue;
                var supply = src.method_7677();
                // class_1799.method_31577 must match the target stack, and the source must allow
                // taking by the player and inserting the supply stack.
                if (supply.method_7960() || !class_1799.method_31577(target, supply)
                        || !src.method_7674(player) || !src.method_7680(supply)) continue;
                // First click on the source, then on the hotbar slot; if the cursor is still not
                // empty, a third click on the source puts the remainder back, so the cursor ends
                // as it started.
                manager.method_2906(handler.field_7763, src.field_7874, 0, class_1713.field_7790, player);
                manager.method_2906(handler.field_7763, dst.field_7874, 0, class_1713.field_7790, player);
                if (!handler.method_34255().method_7960())
                    manager.method_2906(handler.field_7763, src.field_7874, 0, class_1713.field_7790, player);
                cooldown = DELAY.get().intValue();
                return;
            }
        }
    }
}
