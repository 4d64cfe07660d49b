/*
 * Hooks two player actions. Before method_2919 runs, InputGuards may veto use of the item in the
 * given hand, and the method then returns field_5814 without running its body. After method_2918
 * returns, HitEffect.show receives the player and the target.
 */
package dev.eternity.mixin;

import dev.eternity.model.HitEffect;
import dev.eternity.model.InputGuards;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Guards rocket use and shows a hit effect after attacking an entity.
 */
@Mixin(class_636.class)
abstract class PlayerActionMixin {
	@Inject(method = "method_2919", at = @At("HEAD"), cancellable = true)
	private void eternity$guardRocket(class_1657 player, class_1268 hand,
			CallbackInfoReturnable<class_1269> callback) {
		// The stack is looked up from the hand argument so the guard judges exactly the item being
		// used.
		if (InputGuards.preventRocket(player, player.method_5998(hand))) {
			callback.setReturnValue(class_1269.field_5814);
		}
	}

	/**
	 * A RETURN injection runs only when the method completes normally, so an exception during the
	 * attack skips the effect.
	 */
	@Inject(method = "method_2918", at = @At("RETURN"))
	private void eternity$hitEffect(class_1657 player, class_1297 target, CallbackInfo callback) {
		HitEffect.show(player, target);
	}
}
