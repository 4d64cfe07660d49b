package dev.eternity.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.eternity.model.FreeCamera;
import dev.eternity.model.InputUtilities;
import dev.eternity.model.PracticeMovement;
import dev.eternity.model.SessionUtilities;
import dev.eternity.model.TraversalAssist;

import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class InputUtilityMixin {
    @Mixin(class_310.class)
    abstract static class Cooldowns {
        @ModifyExpressionValue(
                method = "method_1583",
                at = @At(value = "CONSTANT", args = "intValue=4", ordinal = 0)
        )
        private int eternity$useDelay(int original) {
            return InputUtilities.useDelay((class_310) (Object) this, original);
        }

        @ModifyExpressionValue(
                method = "method_1536",
                at = @At(value = "CONSTANT", args = "intValue=10", ordinal = 1)
        )
        private int eternity$missDelay(int original) {
            return InputUtilities.missDelay((class_310) (Object) this, original);
        }
    }

    @Mixin(class_746.class)
    abstract static class EdgeJump {
        @Inject(
                method = "method_6007",
                at = @At(value = "INVOKE", target = "Lnet/minecraft/class_744;method_3129()V", shift = At.Shift.AFTER)
        )
        private void eternity$afterInput(CallbackInfo callback) {
            class_746 player = (class_746) (Object) this;
            class_310 client = class_310.method_1551();
            if (FreeCamera.afterInput(client, player)) return;
            SessionUtilities.afterInput(client, player);
            TraversalAssist.input(client, player);
            PracticeMovement.afterInput(player);
            InputUtilities.edgeJump(player);
        }
    }
}
