/*
 * Registers Auto Deposit. On each tick with a chest or shulker box open, it shift-clicks the first
 * inventory stack that is listed and has room in the container, then waits. DELAY and ITEMS are
 * static settings read by the single Deposit instance. reservedForDeposit exposes the same list to
 * other modules, so they can tell which stacks the deposit claims.
 */
package dev.eternity.model;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1733;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * Holds the deposit module. Like the Transfer modules, it waits delay ticks after each click and
 * clicks at most once per tick.
 */
final class ContainerActions {
	private static final Setting.Number DELAY = new Setting.Number("delay_ticks", "Transfer interval (ticks)", 5D, 2D, 20D, 1D);
	private static final Setting.Text ITEMS = new Setting.Text("items", "Comma-separated item IDs", "", 256);
	/**
	 * The only instance, so reservedForDeposit checks the same enabled state the module ticks
	 * with.
	 */
	private static final Deposit DEPOSIT = new Deposit();

	private ContainerActions() { }

	static void register(ModuleRegistry registry) {
		registry.register(DEPOSIT);
	}

	/**
	 * The stealers leave a stack in the container while this is true, so they never take back what
	 * the deposit module puts in.
	 */
	static boolean reservedForDeposit(class_310 client, class_1799 stack) {
		return DEPOSIT.enabled() && listed(stack);
	}

	/**
	 * Entries are parsed like the workshop's item IDs, so "diamond" matches minecraft:diamond.
	 */
	private static boolean listed(class_1799 stack) {
		class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
		for (String entry : ITEMS.get().split(",")) {
			// Each entry is stripped first, so "diamond, iron_ingot" matches both items.
			if (id.equals(class_2960.method_12829(entry.strip()))) return true;
		}
		return false;
	}

	/**
	 * The stealers' rule turned toward the container: some container slot accepts the stack and is
	 * empty, or holds the same item below its limit.
	 */
	private static boolean fits(class_1703 handler, class_1661 inventory, class_1799 stack) {
		for (class_1735 slot : handler.field_7761) {
			// Skips the player's own inventory slots and any slot that refuses the stack.
			if (slot.field_7871 == inventory || !slot.method_7680(stack)) continue;
			class_1799 held = slot.method_7677();
			// Room means an empty slot, or the same item and components below the slot's limit for
			// this stack. For example, 40 of 64 counts and 64 of 64 does not.
			if (held.method_7960() || class_1799.method_31577(held, stack) && held.method_7947() < slot.method_7676(stack)) return true;
		}
		return false;
	}

	private static final class Deposit extends Module {
		/**
		 * Ticks still to wait before the next click. Disable and world change reset it to 0, so a
		 * fresh start clicks at once.
		 */
		private int remaining;

		Deposit() {
			super("auto_deposit", "Auto Deposit",
				"Quick-move listed items from your inventory into the chest or shulker box you opened.",
				Category.MISC, false, List.of(DELAY, ITEMS));
		}

		@Override protected void onDisable(class_310 client) { remaining = 0; }
		@Override protected void onWorldChanged(class_310 client) { remaining = 0; }

		@Override protected void onTick(class_310 client) {
			class_746 player = client.field_1724;
			if (player == null || client.field_1761 == null || !player.method_5805()
					|| player.method_68878() || player.method_7325()) return;
			class_1703 handler = player.field_7512;
			// Acts only on the open chest or shulker box screen's own handler, with nothing held on
			// the cursor, and not on a tick where another module already clicked.
			if (!(client.field_1755 instanceof class_465<?> screen) || screen.method_17577() != handler
				|| !(handler instanceof class_1707 || handler instanceof class_1733)
				|| !handler.method_34255().method_7960() || InventoryUtilities.busy(client)) return;
			// The countdown runs only on ticks that pass every check above, so it pauses while the
			// container is closed or another module is busy.
			if (remaining > 0) {
				remaining--;
				return;
			}
			class_1661 inventory = player.method_31548();
			for (class_1735 slot : handler.field_7761) {
				class_1799 stack = slot.method_7677();
				// Only player-inventory slots holding a stack the player may take, whose item is
				// listed and fits the container.
				if (slot.field_7871 != inventory || stack.method_7960() || !slot.method_7674(player)
					|| !listed(stack) || !fits(handler, inventory, stack)) continue;
				InventoryUtilities.click(client, handler, slot, 0, class_1713.field_7794);
				// DELAY minus 1, because this tick counts as the first. With 5, the remaining
				// ticks run 4, 3, 2, 1 and the next click comes exactly 5 ticks later.
				remaining = DELAY.get().intValue() - 1;
				// Stops after one click, so there is at most one click per tick.
				return;
			}
		}
	}
}
