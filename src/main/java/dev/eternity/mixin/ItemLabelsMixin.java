/*
 * Appends a label to a dropped item's render state after Minecraft's own update of that state has
 * run. The text comes from VisualUtilities.itemLabel, which gets the stack from method_6983 and
 * field_53332 from the state. Nothing is written when the state already holds a label or
 * method_5767 returns true.
 */
package dev.eternity.mixin;

import dev.eternity.model.VisualUtilities;

import net.minecraft.class_10039;
import net.minecraft.class_1542;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_916;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Shows item labels for dropped item entities.
 */
@Mixin(class_916.class)
abstract class ItemLabelsMixin {
	@Unique
	private static final class_243 ETERNITY_LABEL_OFFSET = new class_243(0.0, 0.55, 0.0);

	@Inject(method = "method_62470(Lnet/minecraft/class_1542;Lnet/minecraft/class_10039;F)V", at = @At("TAIL"))
	private void eternity$labelDroppedItem(class_1542 item, class_10039 state, float delta, CallbackInfo callback) {
		// Running at TAIL means vanilla has already filled the state, so a label vanilla set in
		// field_53337 is kept rather than overwritten.
		if (state.field_53337 != null || item.method_5767()) {
			return;
		}

		class_2561 label = VisualUtilities.itemLabel(item.method_6983(), state.field_53332);

		// A null label leaves the state exactly as vanilla built it; otherwise the text, its fixed
		// 0.55 offset and the field_53334 flag are always set together.
		if (label != null) {
			state.field_53337 = label;
			state.field_53338 = ETERNITY_LABEL_OFFSET;
			state.field_53334 = true;
		}
	}
}
