/*
 * Three independent mixins route rendering through SessionUtilities. Reticle replaces the first
 * sprite draw in method_1736 whenever crosshair reports that it drew its own. Lens post-processes
 * the float result of method_3196. Search paints an overlay on matching slots before each slot
 * draws. They share no state; each gets the client from class_310.method_1551 or works from its
 * own arguments.
 */
package dev.eternity.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.eternity.model.SessionUtilities;

import net.minecraft.class_1735;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_465;
import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies session crosshairs, scoped field of view, and inventory search
 * highlighting through Minecraft's existing HUD, projection, and slot
 * rendering hooks.
 */
public final class SessionUtilitiesMixin {
	@Mixin(class_329.class)
	abstract static class Reticle {
		@WrapOperation(
			method = "method_1736",
			at = @At(
				value = "INVOKE",
				target = "Lnet/minecraft/class_332;method_52706(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_2960;IIII)V",
				ordinal = 0
			)
		)
		private void eternity$reticle(class_332 graphics, RenderPipeline pipeline, class_2960 sprite, int x, int y,
				int width, int height, Operation<Void> original, class_332 ignoredGraphics,
				class_9779 ticks) {
			 // The crosshair centre comes from the sprite rectangle: with x 100 and width 15,
			 // integer division gives 100 + 7 = 107. A true result means SessionUtilities drew the
			 // reticle, so the vanilla sprite is skipped; false draws it as before.
			 if (!SessionUtilities.crosshair(class_310.method_1551(), graphics, x + width / 2, y + height / 2,
					 ticks.method_60637(false))) {
				original.call(graphics, pipeline, sprite, x, y, width, height);
			}
		}
	}

	@Mixin(class_757.class)
	abstract static class Lens {
		@Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
		private void eternity$lens(class_4184 camera, float tickDelta, boolean changingFov,
				CallbackInfoReturnable<Float> callback) {
			// Only calls with changingFov true are adjusted; other calls keep vanilla's value.
			// Calls made through ProjectionAccess enter this same method, so they see the
			// adjustment as well.
			if (changingFov) {
				callback.setReturnValue(SessionUtilities.fov(class_310.method_1551(), callback.getReturnValueF()));
			}
		}
	}

	@Mixin(class_465.class)
	abstract static class Search {
		@Inject(method = "method_2385", at = @At("HEAD"))
		private void eternity$find(class_332 graphics, class_1735 slot, int mouseX, int mouseY,
				CallbackInfo callback) {
			// Running at HEAD places the translucent fill and the outline before the slot's own
			// drawing. Both cover a fixed 16 by 16 area starting at field_7873 and field_7872.
			if (SessionUtilities.inventoryMatch(slot.method_7677())) {
				graphics.method_25294(slot.field_7873, slot.field_7872,
						slot.field_7873 + 16, slot.field_7872 + 16, 0x70E6E6E6);
				graphics.method_73198(slot.field_7873, slot.field_7872, 16, 16, 0xFFF0F0F0);
			}
		}
	}
}
