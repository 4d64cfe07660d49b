/*
 * Five mixins each cancel one rendering method at HEAD when ClientUtilities.hidesHudPart reports
 * its HudDeclutter part as hidden, so the vanilla body is skipped. The check runs on every call,
 * so toggling a part takes effect on the next call. ScreenTint adds a check for a loaded world.
 * Precipitation also resets its render states before cancelling.
 */
package dev.eternity.mixin;

import dev.eternity.model.ClientUtilities;
import dev.eternity.model.HudDeclutter;

import net.minecraft.class_1058;
import net.minecraft.class_12077;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4603;
import net.minecraft.class_702;
import net.minecraft.class_703;
import net.minecraft.class_757;
import net.minecraft.class_9976;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets HUD declutter settings skip hurt tilt, the fire overlay, particles,
 * the in-world screen tint and precipitation.
 */
final class WorldRenderOptionsMixin {
	/**
	 * Only holds the nested mixins; the private constructor keeps it from being instantiated.
	 */
	private WorldRenderOptionsMixin() {
	}

	@Mixin(class_757.class)
	abstract static class HurtTilt {
		@Inject(method = "method_3198", at = @At("HEAD"), cancellable = true)
		private void eternity$hideTilt(class_4587 matrices, float tickDelta, CallbackInfo callback) {
			if (ClientUtilities.hidesHudPart(HudDeclutter.Part.HURT_TILT)) {
				callback.cancel();
			}
		}
	}

	@Mixin(class_4603.class)
	abstract static class FireOverlay {
		/**
		 * The target method is static, so this injector must be static too; it cancels before any
		 * argument is used.
		 */
		@Inject(method = "method_23070", at = @At("HEAD"), cancellable = true)
		private static void eternity$hideFire(class_4587 matrices, class_4597 vertexConsumers, class_1058 sprite,
				CallbackInfo callback) {
			if (ClientUtilities.hidesHudPart(HudDeclutter.Part.FIRE)) {
				callback.cancel();
			}
		}
	}

	@Mixin(class_702.class)
	abstract static class Particles {
		@Inject(method = "method_3058(Lnet/minecraft/class_703;)V", at = @At("HEAD"), cancellable = true)
		private void eternity$skipParticle(class_703 particle, CallbackInfo callback) {
			if (ClientUtilities.hidesHudPart(HudDeclutter.Part.PARTICLES)) {
				callback.cancel();
			}
		}
	}

	@Mixin(class_437.class)
	abstract static class ScreenTint {
		@Inject(method = "method_57736(Lnet/minecraft/class_332;IIII)V", at = @At("HEAD"), cancellable = true)
		private void eternity$skipWorldScreenTint(class_332 graphics, int startX, int startY, int endX, int endY,
				CallbackInfo callback) {
			// A null field_1687 makes the condition false, so screens shown with no world loaded
			// always keep their vanilla tint.
			if (class_310.method_1551().field_1687 != null
					&& ClientUtilities.hidesHudPart(HudDeclutter.Part.SCREEN_TINT)) {
				callback.cancel();
			}
		}
	}

	@Mixin(class_9976.class)
	abstract static class Precipitation {
		@Inject(method = "method_62315", at = @At("HEAD"), cancellable = true)
		private void eternity$skipPrecipitation(class_1937 world, int ticks, float tickDelta, class_243 cameraPos,
				class_12077 renderStates, CallbackInfo callback) {
			if (ClientUtilities.hidesHudPart(HudDeclutter.Part.PRECIPITATION)) {
				// renderStates is owned by the caller, so it is reset with method_74938 before the
				// body that would fill it is skipped.
				renderStates.method_74938();
				callback.cancel();
			}
		}
	}
}
