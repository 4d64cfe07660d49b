/*
 * Post-processes the display name that method_1918 returns for a player list entry. Three steps
 * run in order: a streamer alias mask, then the player's own alias if the mask changed nothing,
 * then a friend mark.
 */
package dev.eternity.mixin;

import dev.eternity.model.Friends;
import dev.eternity.model.StreamerAliases;
import dev.eternity.model.VisualUtilities;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_355.class)
abstract class PlayerListAliasMixin {
	@Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
	private void eternity$localAlias(class_640 playerEntry,
			CallbackInfoReturnable<class_2561> callback) {
		class_2561 name = callback.getReturnValue();
		String profileName = playerEntry.method_2966().name();
		class_2561 result = StreamerAliases.mask(playerEntry.method_2966().id(), profileName, name);

		// Reference equality detects whether mask produced anything new, so a mask always takes
		// precedence over an own alias.
		if (result == name) {
			result = VisualUtilities.ownAlias(profileName, name);
		}
		result = Friends.mark(profileName, result);

		// The return value is replaced only when some step produced a different object; otherwise
		// vanilla's result stands untouched.
		if (result != name) {
			callback.setReturnValue(result);
		}
	}
}
