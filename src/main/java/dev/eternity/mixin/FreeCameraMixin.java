package dev.eternity.mixin;

import dev.eternity.model.ClientUtilities;
import dev.eternity.model.FreeCamera;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class FreeCameraMixin {
    @Mixin(class_4184.class)
    abstract static class Lens {
        @Shadow
        private boolean field_18719;

        @Shadow
        protected abstract void method_19322(class_243 position);

        @Shadow
        protected abstract void method_19325(float yaw, float pitch);

        @Inject(
                method = "method_19321",
                at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4184;method_19325(FF)V", ordinal = 1, shift = At.Shift.AFTER)
        )
        private void eternity$freeLook(
                class_1937 area,
                class_1297 focus,
                boolean thirdPerson,
                boolean inverseView,
                float tickDelta,
                CallbackInfo callback
        ) {
            // Replaces the focus's rotation before the third-person offset is taken from it.
            if (ClientUtilities.useFreeLook(focus)) method_19325(ClientUtilities.freeYaw(), ClientUtilities.freePitch());
        }

        @Inject(method = "method_19321", at = @At("RETURN"))
        private void eternity$detached(
                class_1937 area,
                class_1297 focus,
                boolean thirdPerson,
                boolean inverseView,
                float tickDelta,
                CallbackInfo callback
        ) {
            if (!FreeCamera.wantsCamera(focus)) return;
            method_19322(FreeCamera.position(tickDelta));
            method_19325(FreeCamera.yaw(), FreeCamera.pitch());
            field_18719 = true;
        }
    }

    @Mixin(class_744.class)
    abstract static class NeutralInput {
        @Inject(method = "method_3128", at = @At("HEAD"), cancellable = true)
        private void eternity$detachInput(CallbackInfoReturnable<class_241> callback) {
            class_310 client = class_310.method_1551();
            if (!FreeCamera.intercepts(client) || client.field_1724.field_3913 != (Object) this) return;
            callback.setReturnValue(class_241.field_1340);
        }
    }

    @Mixin(class_310.class)
    abstract static class Actions {
        @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
        private void eternity$noAttack(CallbackInfoReturnable<Boolean> callback) {
            if (FreeCamera.intercepts((class_310) (Object) this)) callback.setReturnValue(false);
        }

        @Inject(method = {"method_1583", "method_1511"}, at = @At("HEAD"), cancellable = true)
        private void eternity$noUse(CallbackInfo callback) {
            if (FreeCamera.intercepts((class_310) (Object) this)) callback.cancel();
        }

        @Inject(method = "method_1590", at = @At("HEAD"), cancellable = true)
        private void eternity$noMining(boolean active, CallbackInfo callback) {
            if (FreeCamera.intercepts((class_310) (Object) this)) callback.cancel();
        }
    }
}
