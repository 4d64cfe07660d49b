/*
 * After method_74926 fills its sky render state, passes the colour in field_63097 through
 * Atmosphere.tint when field_64464 equals class_2874.class_12326.field_64386. Any other state
 * keeps its vanilla value.
 */
package dev.eternity.mixin;

import dev.eternity.model.Atmosphere;

import net.minecraft.class_12076;
import net.minecraft.class_2874;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_9975;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_9975.class)
abstract class SkyTintMixin {
	@Inject(method = "method_74926", at = @At("TAIL"))
	private void eternity$tintSky(class_638 world, float tickDelta, class_4184 camera,
			class_12076 state, CallbackInfo callback) {
		// Running at TAIL guarantees both fields already hold this frame's values before they are
		// compared and replaced.
		if (state.field_64464 == class_2874.class_12326.field_64386) {
			state.field_63097 = Atmosphere.tint(state.field_63097);
		}
	}
}
