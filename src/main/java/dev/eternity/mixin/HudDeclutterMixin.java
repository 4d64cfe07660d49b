package dev.eternity.mixin;

import dev.eternity.model.ClientUtilities;
import dev.eternity.model.HudDeclutter;

import net.minecraft.class_266;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
abstract class HudDeclutterMixin {
    @Inject(method = "method_55801", at = @At("HEAD"), cancellable = true)
    private void eternity$hideTitles(class_332 context, class_9779 tickCounter, CallbackInfo callback) {
        if (ClientUtilities.hidesHudPart(HudDeclutter.Part.TITLES)) callback.cancel();
    }

    @Inject(method = "method_55800", at = @At("HEAD"), cancellable = true)
    private void eternity$hideActionBar(class_332 context, class_9779 tickCounter, CallbackInfo callback) {
        if (ClientUtilities.hidesHudPart(HudDeclutter.Part.ACTION_BAR)) callback.cancel();
    }

    @Inject(method = "method_1757(Lnet/minecraft/class_332;Lnet/minecraft/class_266;)V", at = @At("HEAD"), cancellable = true)
    private void eternity$hideSidebar(class_332 context, class_266 objective, CallbackInfo callback) {
        if (ClientUtilities.hidesHudPart(HudDeclutter.Part.SIDEBAR)) callback.cancel();
    }
}
