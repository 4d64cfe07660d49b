/*
 * Widens the sprint flag of the input record that class_743.method_3129 builds. The key counts as
 * pressed when it really is held, or when ClientUtilities.autoSprint() returns true.
 */
package dev.eternity.mixin;

import dev.eternity.model.ClientUtilities;

import net.minecraft.class_743;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(class_743.class)
abstract class SprintKeyMixin {
    /**
     * The tick's input record takes the sprint key's state as its last argument; Sprint holds it
     * down, and the game still decides whether a sprint starts.
     */
    @ModifyArg(
            method = "method_3129",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_10185;<init>(ZZZZZZZ)V"),
            index = 6
    )
    private boolean eternity$autoSprint(boolean pressed) {
        // This uses OR rather than replacing the value. A held key still sprints when the setting
        // is off, and the setting never releases a pressed key.
        return pressed || ClientUtilities.autoSprint();
    }
}
