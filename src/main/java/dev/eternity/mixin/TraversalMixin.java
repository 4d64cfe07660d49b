/*
 * Two mixins hand control to TraversalAssist. Factors passes the float from method_75410 inside
 * method_67270 of class_746 to itemSlow and uses the returned value in its place. Jump calls
 * jumped after each method_6043 completes on a class_1309.
 */
package dev.eternity.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.eternity.model.TraversalAssist;

import net.minecraft.class_1309;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adjusts the item-use slowdown factor and reports jumps to traversal assist.
 */
public final class TraversalMixin {
	@Mixin(class_746.class)
	abstract static class Factors {
		@ModifyExpressionValue(
			method = "method_67270",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_75410()F")
		)
		private float eternity$itemFactor(float original) {
			// Whatever itemSlow returns replaces the vanilla factor for this one expression only;
			// no field is written here.
			return TraversalAssist.itemSlow((class_746) (Object) this, original);
		}
	}

	@Mixin(class_1309.class)
	abstract static class Jump {
		@Inject(method = "method_6043", at = @At("TAIL"))
		private void eternity$longJump(CallbackInfo callback) {
			TraversalAssist.jumped((class_1309) (Object) this);
		}

	}
}
