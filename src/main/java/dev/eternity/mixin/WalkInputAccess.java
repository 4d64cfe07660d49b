package dev.eternity.mixin;

import net.minecraft.class_241;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes a setter for Minecraft's walking movement vector beyond its package.
 */
@Mixin(class_744.class)
public interface WalkInputAccess {
	/**
	 * This is a setter only; the field cannot be read through this interface.
	 */
	@Accessor("field_55868")
	void eternity$setMotion(class_241 motion);
}
