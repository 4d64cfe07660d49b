/*
 * Shortens the shadowed field_59973 countdown by the extra ticks from ClientUtilities, before
 * method_70937 runs. It does so only while field_59972 holds a stack matching
 * class_1802.field_8288.
 */
package dev.eternity.mixin;

import dev.eternity.model.ClientUtilities;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4603.class)
abstract class TotemOverlayMixin {
	@Shadow
	private class_1799 field_59972;

	@Shadow
	private int field_59973;

	@Inject(method = "method_70937", at = @At("HEAD"))
	private void eternity$advanceTotem(CallbackInfo callback) {
		int extraTicks = ClientUtilities.extraTotemTicks();

		if (extraTicks != 0 && this.field_59973 > 1 && this.field_59972 != null
				&& this.field_59972.method_31574(class_1802.field_8288)) {
			// Clamping at 1 leaves the last tick for method_70937 itself, so the vanilla end of
			// the countdown still happens. Example: 5 remaining with 3 extra gives 2; with 10
			// extra it gives 1.
			this.field_59973 = Math.max(1, this.field_59973 - extraTicks);
		}
	}
}
