/*
 * Registers six Transfer modules that each send at most one click per tick through the player's
 * current handler, then registers the container, workshop and hotbar-preset modules. Each Transfer
 * checks player state and the open screen for its Kind, counts down its own delay, then scans the
 * handler's slots for a source and fires one click; Kind picks both the checks and the search. The
 * static CART_SLOT, HEALING, HEALTH and REPLACE settings are each handed to one module. click
 * records the player and its field_6012 value in static fields so busy can report that a click
 * already went out during that value.
 */
package dev.eternity.model;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10192;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1733;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_490;
import net.minecraft.class_5134;
import net.minecraft.class_746;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

final class InventoryUtilities {
	/**
	 * One module per Kind; remaining is a tick countdown shared by every action of the instance,
	 * set after each click and cleared on disable or world change so a fresh start can act on its
	 * first tick.
	 */
	private static final class Transfer extends Module {
		private final Setting.Number delay;
		private final Kind kind;
		private int remaining;

		/**
		 * Builds a separate delay setting per module (default 5, range 2 to 20) and forwards it to
		 * the private constructor, so the same object is both stored in delay and listed first
		 * among the settings.
		 */
		Transfer(String id, String name, String description, Category category, Kind kind, Setting<?>... options) {
			this(
				id,
				name,
				description,
				category,
				kind,
				new Setting.Number("delay_ticks", "Transfer interval (ticks)", 5D, 2D, 20D, 1D),
				options
			);
		}

		private Transfer(String id, String name, String description, Category category, Kind kind,
				Setting.Number delay, Setting<?>[] options) {
			super(id, name, description, category, false, settings(delay, options));
			this.kind = kind;
			this.delay = delay;
		}

		/**
		 * Delay always comes first, then the options in the order given; the capacity is exact.
		 */
		private static List<Setting<?>> settings(Setting.Number delay, Setting<?>[] options) {
			ArrayList<Setting<?>> settings = new ArrayList<>(options.length + 1);
			settings.add(delay);
			settings.addAll(List.of(options));
			return settings;
		}

		@Override protected void onDisable(class_310 client) { remaining = 0; }
		@Override protected void onWorldChanged(class_310 client) { remaining = 0; }

		@Override protected void onTick(class_310 client) {
			class_746 player = client.field_1724;
			// Skips the tick when there is no player or no field_1761, since click uses both, or
			// when the player fails any of the three status checks.
			if (player == null || client.field_1761 == null || !player.method_5805()
					|| player.method_68878() || player.method_7325()) return;
			class_1703 handler = player.field_7512;
			// A non-empty method_34255 stack stops every kind for this tick.
			if (!handler.method_34255().method_7960()) return;
			// personal holds only when the handler is the player's own field_7498 and the open
			// screen is a class_490; every kind except TOTEM and the two stealers requires it.
			boolean personal = handler == player.field_7498
				&& client.field_1755 instanceof class_490;
			// TOTEM may also act with no screen open on the player's own handler, but only when
			// method_6032 is at or below HEALTH, method_6079 doesn't already hold the target item,
			// and, unless REPLACE is on, method_6079 is empty; with HEALTH 10, a value of 10.5
			// returns and 10 proceeds.
			if (kind == Kind.TOTEM) {
				// Outside the survival inventory, only act while no screen is open.
				if (!personal && (client.field_1755 != null || handler != player.field_7498)
					|| player.method_6032() > HEALTH.get() || player.method_6079()
						.method_31574(class_1802.field_8288)
					|| !REPLACE.get() && !player.method_6079().method_7960()) return;
			} else if (kind == Kind.CHEST_STEALER || kind == Kind.CART_STEALER) {
				// Stealers need a class_465 screen whose handler is the player's current one, and
				// the handler type must match: class_1707 for CHEST_STEALER, class_1733 for
				// CART_STEALER.
				if (!(client.field_1755 instanceof class_465<?> screen)
					|| screen.method_17577() != handler) return;
				if (kind == Kind.CHEST_STEALER && !(handler instanceof class_1707)
					|| kind == Kind.CART_STEALER && !(handler instanceof class_1733)) return;
			} else if (!personal) return;
			// The countdown only runs on ticks where the checks above pass; with delay 5, transfer
			// sets remaining to 4, the next four such ticks count it down to 0, and the fifth
			// acts.
			if (remaining > 0) {
				remaining--;
				return;
			}
			class_1661 inventory = player.method_31548();
			if (kind == Kind.CART_STEALER || kind == Kind.CHEST_STEALER) {
				// Takes the first slot in handler order that isn't in the player inventory, holds
				// a stack the player may take, isn't reserved by ContainerActions, matches the
				// cart item for CART_STEALER, and has room found by canReceive; it is quick-moved
				// with button 0 and field_7794.
				for (class_1735 slot : handler.field_7761) {
					class_1799 stack = slot.method_7677();
					if (slot.field_7871 == inventory || stack.method_7960() || !slot.method_7674(player)
						|| ContainerActions.reservedForDeposit(client, stack)
						|| kind == Kind.CART_STEALER
							&& !stack.method_31574(class_1802.field_8069)
						|| !canReceive(handler, inventory, stack)) continue;
					transfer(client, handler, slot, 0, class_1713.field_7794);
					return;
				}
				return;
			}
			// hotbar is the target index: CART_SLOT is 1-based, so its default 8 becomes index 7;
			// POTION_REFILL starts at 0 and moves to the first empty index, giving up when 0 to 8
			// are all occupied.
			int hotbar = kind == Kind.CART_REFILL ? CART_SLOT.get().intValue() - 1 : 0;
			// Cart refill waits until the chosen index is empty, so it never clicks onto an
			// occupied one.
			if (kind == Kind.CART_REFILL && !inventory.method_5438(hotbar).method_7960()) return;
			if (kind == Kind.POTION_REFILL) {
				while (hotbar < 9 && !inventory.method_5438(hotbar).method_7960()) hotbar++;
				if (hotbar == 9) return;
			}
			if (kind == Kind.ARMOR) {
				// Equipment slots are tried in ARMOR order, and only the first empty one with a
				// candidate gets a click this tick.
				for (class_1304 equipment : ARMOR) {
					if (!player.method_6118(equipment).method_7960()) continue;
					class_1735 best = null;
					double bestProtection = 0;
					// Only inventory indexes 9 to 35 are searched, so indexes 0 to 8 are never
					// taken from.
					for (class_1735 slot : handler.field_7761) {
						if (slot.field_7871 != inventory || slot.method_34266() < 9
							|| slot.method_34266() >= 36 || !slot.method_7674(player)) continue;
						class_1799 stack = slot.method_7677();
						class_10192 armor = stack.method_58694(class_9334.field_54196);
						if (armor == null || armor.comp_3174() != equipment) continue;
						class_9285 attributes = stack.method_58694(class_9334.field_49636);
						if (attributes == null) continue;
						// Sums the amounts of every modifier whose slot group matches this
						// equipment and whose attribute is class_5134.field_23724; two matching
						// entries of 3 and 1 give 4.
						double protection = attributes.comp_2393().stream()
							.filter(entry -> entry.comp_2397().method_57286(equipment)
								&& entry.comp_2395().equals(class_5134.field_23724))
							.mapToDouble(entry -> entry.comp_2396().comp_2449())
							.sum();
						// Strictly greater keeps the first slot on a tie, and a sum of 0 or less
						// is never chosen.
						if (protection > bestProtection) {
							bestProtection = protection;
							best = slot;
						}
					}
					if (best != null) {
						transfer(client, handler, best, 0, class_1713.field_7794);
						return;
					}
				}
				return;
			}
			// For the remaining kinds the first matching slot in handler order wins; TOTEM
			// searches indexes 0 to 35, the refills 9 to 35.
			for (class_1735 slot : handler.field_7761) {
				if (slot.field_7871 != inventory || slot.method_34266() < (kind == Kind.TOTEM ? 0 : 9)
					|| slot.method_34266() >= 36 || !slot.method_7674(player)) continue;
				class_1799 stack = slot.method_7677();
				// With HEALING on, a potion qualifies only if heals finds the effect; with it off
				// any stack of the item qualifies.
				if ((kind == Kind.TOTEM && stack.method_31574(class_1802.field_8288))
					|| (kind == Kind.CART_REFILL && stack.method_31574(class_1802.field_8069))
					|| (kind == Kind.POTION_REFILL && stack.method_31574(class_1802.field_8436)
						&& (!HEALING.get() || heals(stack)))) {
					// field_7791 swaps using button 40 for TOTEM, otherwise the hotbar index 0 to
					// 8.
					transfer(client, handler, slot, kind == Kind.TOTEM ? 40 : hotbar,
						class_1713.field_7791);
					return;
				}
			}
		}

		/**
		 * False when the stack lacks the class_9334.field_49651 component; otherwise true if any
		 * effect from method_57397 is class_1294.field_5915.
		 */
		private static boolean heals(class_1799 stack) {
			class_1844 potion = stack.method_58694(class_9334.field_49651);
			if (potion == null) return false;
			for (class_1293 effect : potion.method_57397()) {
				if (effect.method_5579().equals(class_1294.field_5915)) return true;
			}
			return false;
		}

		/**
		 * True if some inventory slot with index 0 to 35 accepts the stack and is empty or holds a
		 * stack method_31577 calls combinable that is still below method_7676; it doesn't check
		 * that the whole stack fits.
		 */
		private static boolean canReceive(class_1703 handler, class_1661 inventory, class_1799 stack) {
			for (class_1735 slot : handler.field_7761) {
				if (slot.field_7871 != inventory || slot.method_34266() < 0
					|| slot.method_34266() >= 36 || !slot.method_7680(stack)) continue;
				class_1799 held = slot.method_7677();
				if (!held.method_7960() && (!class_1799.method_31577(held, stack)
					|| held.method_7947() >= slot.method_7676(stack))) continue;
				return true;
			}
			return false;
		}

		/**
		 * Goes through click so busy sees the click, then rearms the countdown to delay minus one.
		 */
		private void transfer(class_310 client, class_1703 handler, class_1735 slot, int button,
				class_1713 action) {
			InventoryUtilities.click(client, handler, slot, button, action);
			remaining = delay.get().intValue() - 1;
		}
	}

	private enum Kind { CART_REFILL, POTION_REFILL, ARMOR, TOTEM, CART_STEALER, CHEST_STEALER }

	/**
	 * The order here is the order onTick tries equipment slots in.
	 */
	static final class_1304[] ARMOR = {
		class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
	};
	/**
	 * 1-based, range 1 to 9, converted to index 0 to 8 in onTick.
	 */
	private static final Setting.Number CART_SLOT = new Setting.Number("slot", "Hotbar slot", 8D, 1D, 9D, 1D);
	private static final Setting.Toggle HEALING = new Setting.Toggle("healing_only", "Instant health only", true);
	private static final Setting.Number HEALTH = new Setting.Number("health", "Health threshold", 10D, 1D, 20D, 1D);
	private static final Setting.Toggle REPLACE = new Setting.Toggle(
		"replace_offhand",
		"Replace occupied offhand",
		false
	);
	/**
	 * Weak so the static field doesn't hold the player object; compared by identity in busy and
	 * click.
	 */
	private static WeakReference<Object> transferPlayer = new WeakReference<>(null);
	private static int transferAge;

	private InventoryUtilities() { }

	static void register(ModuleRegistry registry) {
		registry.register(new Transfer(
			"cart_refill",
			"Cart Refill",
			"Move TNT minecarts into an empty preferred hotbar slot in your inventory.",
			Category.MISC,
			Kind.CART_REFILL,
			CART_SLOT
		));
		registry.register(new Transfer(
			"potion_refill",
			"Potion Refill",
			"Move splash potions into empty hotbar slots in your inventory.",
			Category.MISC,
			Kind.POTION_REFILL,
			HEALING
		));
		registry.register(new Transfer(
			"auto_armor",
			"Auto Armor",
			"Equip armor into empty slots while your survival inventory is open.",
			Category.MISC,
			Kind.ARMOR
		));
		registry.register(new Transfer(
			"auto_totem",
			"Auto Totem",
			"Move a carried totem to your offhand when your health drops below the threshold.",
			Category.COMBAT,
			Kind.TOTEM,
			HEALTH,
			REPLACE
		));
		registry.register(new Transfer(
			"cart_stealer",
			"Cart Stealer",
			"Quick-move TNT minecarts from the shulker box you opened.",
			Category.MISC,
			Kind.CART_STEALER
		));
		registry.register(new Transfer(
			"chest_stealer",
			"Chest Stealer",
			"Quick-move contents from the chest you opened. Does not open containers for you.",
			Category.MISC,
			Kind.CHEST_STEALER
		));
		ContainerActions.register(registry);
		WorkshopUtilities.register(registry);
		registry.register(new HotbarPresets());
	}

	/**
	 * True only while the current player is the same object as at the last click and its
	 * field_6012 value is unchanged; the null check keeps an absent player from matching a cleared
	 * reference.
	 */
	static boolean busy(class_310 client) {
		return transferPlayer.get() == client.field_1724
			&& client.field_1724 != null && transferAge == client.field_1724.field_6012;
	}

	/**
	 * Needs non-null field_1724 and field_1761; the reference is replaced only when the player
	 * object changes, then method_2906 is sent with the handler's field_7763 and the slot's
	 * field_7874.
	 */
	static void click(class_310 client, class_1703 handler, class_1735 slot, int button,
			class_1713 action) {
		if (transferPlayer.get() != client.field_1724) transferPlayer = new WeakReference<>(client.field_1724);
		transferAge = client.field_1724.field_6012;
		client.field_1761.method_2906(handler.field_7763, slot.field_7874, button, action, client.field_1724);
	}
}
