/*
 * Rewrites one read of field_6228 inside method_6007. The slice limits it to reads after the
 * second method_5861 call and before method_6043.
 */
package dev.eternity.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.eternity.model.ClientUtilities;

import net.minecraft.class_1309;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Slice;

/**
 * Lets the client skip the jump cooldown read before jumping when enabled.
 */
@Mixin(class_1309.class)
abstract class JumpCooldownMixin {
	@ModifyExpressionValue(
		method = "method_6007",
		at = @At(value = "FIELD", opcode = Opcodes.GETFIELD, target = "Lnet/minecraft/class_1309;field_6228:I"),
		slice = @Slice(
			from = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_5861(Lnet/minecraft/class_6862;)D", ordinal = 1),
			to = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_6043()V")
		)
	)
	private int eternity$landJumpCooldown(int vanilla) {
		// Zero passes through, and skipJumpDelay is consulted only when a cooldown is pending.
		// Returning 0 changes what this one check sees, not the stored field. Example: a cooldown
		// of 10 reads as 0 when skipping and 10 otherwise.
		return vanilla != 0 && ClientUtilities.skipJumpDelay(this) ? 0 : vanilla;
	}
}
