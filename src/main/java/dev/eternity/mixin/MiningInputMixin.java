/*
 * Tells ClientUtilities about mining at two moments. The calls to method_2910 and method_2902
 * inside method_1536 and method_1590 are wrapped so beforeMining runs just before each of them.
 * endMining runs after method_2925 in method_1590.
 */
package dev.eternity.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.eternity.model.ClientUtilities;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the client prepare a tool before mining starts or continues, and
 * reports when mining ends.
 */
@Mixin(class_310.class)
abstract class MiningInputMixin {
	/**
	 * require = 2 makes loading fail unless at least two call sites match, so a moved target
	 * surfaces at startup instead of the hook silently disappearing.
	 */
	@WrapOperation(
		method = { "method_1536", "method_1590" },
		at = {
			@At(value = "INVOKE", target = "Lnet/minecraft/class_636;method_2910(Lnet/minecraft/class_2338;Lnet/minecraft/class_2350;)Z"),
			@At(value = "INVOKE", target = "Lnet/minecraft/class_636;method_2902(Lnet/minecraft/class_2338;Lnet/minecraft/class_2350;)Z")
		},
		require = 2
	)
	private boolean eternity$chooseTool(class_636 manager, class_2338 pos, class_2350 side,
			Operation<Boolean> original) {
		// Runs before the original so whatever beforeMining changes is already in place when the
		// manager acts; the original's result is returned unchanged.
		ClientUtilities.beforeMining((class_310) (Object) this, pos);
		return original.call(manager, pos, side);
	}

	@Inject(
		method = "method_1590",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_636;method_2925()V", shift = At.Shift.AFTER)
	)
	private void eternity$endMining(boolean pressed, CallbackInfo callback) {
		// Runs after method_2925 returns and passes on the same pressed flag the method received.
		ClientUtilities.endMining((class_310) (Object) this, pressed);
	}

}
