package dev.eternity.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.eternity.model.CombatAutomation;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

public final class CombatAutomationMixin {
    @Mixin(class_310.class)
    abstract static class Input {
        @ModifyExpressionValue(method = "method_1508", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_304;method_1434()Z", ordinal = 2))
        private boolean eternity$holdOwnedUse(boolean manual) {
            return manual || CombatAutomation.holdUse((class_310) (Object) this);
        }

        @WrapOperation(method = "method_1536", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_636;method_2918(Lnet/minecraft/class_1657;Lnet/minecraft/class_1297;)V"))
        private void eternity$weapon(
                class_636 manager,
                class_1657 player,
                class_1297 target,
                Operation<Void> original
        ) {
            CombatAutomation.attack((class_310) (Object) this, target, () -> original.call(manager, player, target));
        }
    }

    @Mixin(class_1657.class)
    abstract static class Ledge {
        @ModifyExpressionValue(
                method = "method_21825",
                at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_5715()Z")
        )
        private boolean eternity$clipLedge(boolean vanilla) {
            return vanilla || CombatAutomation.clipLedge((class_1297) (Object) this);
        }
    }
}
