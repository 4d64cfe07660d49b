/*
 * Groups two mixins that feed PracticeMovement. Damage reports the entity and the source to
 * PracticeMovement.damaged after each call of method_48922 on a class_1309 finishes. Sprint
 * rewrites the boolean passed to method_5728 inside method_75122 of class_1657.
 */
package dev.eternity.mixin;

import dev.eternity.model.PracticeMovement;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reports damage to practice movement and lets the player keep sprinting.
 */
public final class PracticeMovementMixin {
	@Mixin(class_1309.class)
	abstract static class Damage {
		@Inject(method = { "method_48922" }, at = @At("TAIL"))
		private void eternity$armJump(class_1282 source, CallbackInfo callback) {
			PracticeMovement.damaged((class_1309) (Object) this, source);
		}
	}

	@Mixin(class_1657.class)
	abstract static class Sprint {
		@ModifyArg(
			method = "method_75122",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_5728(Z)V"),
			index = 0
		)
		private boolean eternity$retainSprint(boolean sprinting) {
			// OR-ing keeps a true argument as it is and lets keepSprint turn false into true,
			// never the reverse. Example: vanilla passing false with keepSprint true yields true.
			return sprinting || PracticeMovement.keepSprint((class_1657) (Object) this);
		}
	}
}
