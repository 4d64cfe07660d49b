/*
 * While ClientUtilities.noBounce() holds, the sine that method_3996 in class_916 reads is replaced
 * with -1. Otherwise the game's value passes through unchanged.
 */
package dev.eternity.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.eternity.model.ClientUtilities;

import net.minecraft.class_916;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_916.class)
abstract class NoBounceMixin {
    /**
     * The submit method's only sine is the bob, sin(...) * 0.1 + 0.1; -1 makes that offset zero,
     * so the item rests at the bottom of its bob. The rotation is computed apart from it and stays.
     */
    @ModifyExpressionValue(
            method = "method_3996(Lnet/minecraft/class_10039;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3532;method_15374(D)F")
    )
    private float eternity$noBob(float bob) {
        // The check runs on every call, so switching the setting takes effect on the next frame
        // and nothing needs reloading.
        return ClientUtilities.noBounce() ? -1 : bob;
    }
}
