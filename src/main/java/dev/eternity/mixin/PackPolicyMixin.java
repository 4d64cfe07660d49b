/*
 * Answers non-required pack offers for the player when PackPolicy.declineOptional says so. The
 * hook sits just before method_52784 reads the packet's id. On decline it sends a class_2856 reply
 * with that id and status field_13018 over the shadowed connection, then cancels the rest of the
 * handler.
 */
package dev.eternity.mixin;

import dev.eternity.model.PackPolicy;

import net.minecraft.class_2535;
import net.minecraft.class_2720;
import net.minecraft.class_2856;
import net.minecraft.class_8673;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8673.class)
abstract class PackPolicyMixin {
	@Shadow
	@Final
	protected class_2535 field_45589;

	@Inject(
		method = "method_52784",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2720;comp_2158()Ljava/util/UUID;"),
		cancellable = true
	)
	private void eternity$declineOptional(class_2720 packet, CallbackInfo callback) {
		// Only packets whose comp_2161 is false are candidates; all others always take the vanilla
		// path.
		if (!packet.comp_2161() && PackPolicy.declineOptional()) {
			this.field_45589.method_10743(new class_2856(packet.comp_2158(), class_2856.class_2857.field_13018));
			callback.cancel();
		}
	}
}
