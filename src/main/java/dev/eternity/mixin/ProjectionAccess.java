/*
 * Casting a class_757 instance to this interface calls its method_3196 with the given camera, tick
 * delta and flag, and returns its float result.
 */
package dev.eternity.mixin;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes Minecraft's own field-of-view calculation.
 */
@Mixin(class_757.class)
public interface ProjectionAccess {
	@Invoker("method_3196")
	float eternity$fov(class_4184 camera, float tickDelta, boolean changingFov);
}
