package dev.eternity.mixin;

import dev.eternity.model.Atmosphere;

import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_759.class)
abstract class HeldSwingMixin {
    @ModifyVariable(
            method = "method_65816",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0
    )
    private float eternity$adjustSwingPose(float progress) {
        return Atmosphere.swing(progress);
    }
}
