package dev.eternity.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.eternity.model.ClientUtilities;
import dev.eternity.model.CombatAutomation;
import dev.eternity.model.FreeCamera;

import net.minecraft.class_312;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_312.class)
abstract class FreeLookMouseMixin {
    @WrapOperation(
            method = "method_1606",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_5872(DD)V")
    )
    private void eternity$routeLook(class_746 player, double x, double y, Operation<Void> original) {
        if (FreeCamera.look(player, x, y)) return;
        if (ClientUtilities.lookAround(player, x, y)) return;
        CombatAutomation.manualLook(player, x, y);
        original.call(player, x, y);
    }
}
