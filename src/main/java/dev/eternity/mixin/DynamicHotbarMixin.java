package dev.eternity.mixin;

import dev.eternity.model.SessionUtilities;

import net.minecraft.class_310;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(class_329.class)
abstract class DynamicHotbarMixin {
    @ModifyArg(
            method = "method_1759",
            at = @At(value = "INVOKE", ordinal = 1, target = "Lnet/minecraft/class_332;method_52706(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_2960;IIII)V"),
            index = 2
    )
    private int eternity$selectionX(int x) {
        return SessionUtilities.hotbarX(class_310.method_1551(), x, System.nanoTime());
    }
}
