package dev.eternity.mixin;

import dev.eternity.model.ClientUtilities;
import dev.eternity.model.Friends;
import dev.eternity.model.InputGuards;
import dev.eternity.model.StreamerAliases;
import dev.eternity.model.VisualUtilities;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
abstract class HealthLabelsMixin {
    @Inject(
            method = "method_62604(Lnet/minecraft/class_11890;Lnet/minecraft/class_10055;F)V",
            at = @At("TAIL")
    )
    private void eternity$appendHealth(
            class_11890 entity,
            class_10055 state,
            float tickDelta,
            CallbackInfo callback
    ) {
        if (state.field_53337 == null || !(entity instanceof class_1657 player)) return;
        state.field_53337 = StreamerAliases.mask(player.method_5667(), player.method_7334().name(), state.field_53337);
        state.field_53337 = VisualUtilities.playerLabel(player, state.field_53337);
        state.field_53337 = Friends.mark(player.method_7334().name(), state.field_53337);
        state.field_53337 = InputGuards.markTeam(player, state.field_53337);
        if (!ClientUtilities.showHealth()) return;
        int hp = class_3532.method_15386(player.method_6032() + player.method_6067());
        class_124 tone = hp <= 5 ? class_124.field_1061 : hp <= 10 ? class_124.field_1065
                : hp <= 15 ? class_124.field_1054 : hp <= 20 ? class_124.field_1060 : class_124.field_1077;
        state.field_53337 = state.field_53337.method_27661()
                .method_10852(class_2561.method_43470(" \u00b7 ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(Integer.toString(hp)).method_27692(tone));
    }
}
