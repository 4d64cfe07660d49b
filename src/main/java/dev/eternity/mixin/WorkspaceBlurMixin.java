/*
 * Swaps the blur radius read during class_757.method_3192 for WorkspaceScreen's own radius while
 * the current screen is a WorkspaceScreen. Every other screen keeps the game's option.
 */
package dev.eternity.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.eternity.ui.WorkspaceScreen;

import net.minecraft.class_310;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_757.class)
abstract class WorkspaceBlurMixin {
    /**
     * The frame's blur radius is read from the menu background blurriness option; while the
     * workspace is open its own radius takes that place.
     */
    @ModifyExpressionValue(
            method = "method_3192",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_315;method_57703()I")
    )
    private int eternity$workspaceBlur(int radius) {
        // The screen is looked up again each frame, so closing the workspace brings back the
        // option's radius on the very next frame.
        return class_310.method_1551().field_1755 instanceof WorkspaceScreen screen ? screen.blurRadius() : radius;
    }
}
