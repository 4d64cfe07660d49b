/*
 * Offers every key event reaching method_1466 to Keybinds.press before Minecraft handles it.
 */
package dev.eternity.mixin;

import dev.eternity.Keybinds;

import net.minecraft.class_11908;
import net.minecraft.class_309;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
abstract class KeyboardMixin {
	@Inject(method = "method_1466", at = @At("HEAD"), cancellable = true)
	private void eternity$key(long window, int action, class_11908 key, CallbackInfo callback) {
		// A true result means the key was consumed, so cancelling at HEAD stops vanilla from also
		// acting on it; false lets it through.
		if (Keybinds.press(class_310.method_1551(), window, action, key)) {
			callback.cancel();
		}
	}
}
