package dev.eternity.mixin;

import dev.eternity.model.Friends;
import dev.eternity.model.InputGuards;

import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
abstract class FriendAttackMixin {
    @Shadow
    public class_239 field_1765;

    @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
    private void eternity$guardFriends(CallbackInfoReturnable<Boolean> callback) {
        if (field_1765 instanceof class_3966 hit) {
            if (hit.method_17782() instanceof class_1657 player
                    && (Friends.protect(player) || InputGuards.preventAttack((class_310) (Object) this, player))) {
                callback.setReturnValue(false);
            }
        }
    }

    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void eternity$guardAnchor(CallbackInfo callback) {
        if (InputGuards.preventAnchor((class_310) (Object) this)) callback.cancel();
    }

    @Inject(method = "method_1511", at = @At("HEAD"), cancellable = true)
    private void eternity$pickFriend(CallbackInfo callback) {
        if (Friends.pick((class_310) (Object) this)) callback.cancel();
    }
}
