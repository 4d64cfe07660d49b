package dev.eternity.mixin;

import dev.eternity.model.VisualUtilities;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
abstract class EntityOutlineMixin {
    @Inject(method = "method_27022", at = @At("RETURN"), cancellable = true)
    private void eternity$outline(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValueZ() && VisualUtilities.highlights((class_310) (Object) this, entity)) {
            cir.setReturnValue(true);
        }
    }
}
