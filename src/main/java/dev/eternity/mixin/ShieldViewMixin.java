/*
 * Wraps the whole of method_3233 so ShieldView can transform the matrix stack for the entity,
 * stack and display-context combinations it selects. All other calls pass straight to the original
 * with their arguments unchanged.
 */
package dev.eternity.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.eternity.model.ShieldView;

import net.minecraft.class_11659;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_759;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_759.class)
abstract class ShieldViewMixin {
	@WrapMethod(method = "method_3233(Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_811;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;I)V")
	private void eternity$shieldPose(class_1309 entity, class_1799 stack, class_811 displayContext,
			class_4587 matrices, class_11659 submitNodeCollector, int packedLight, Operation<Void> original) {
		if (!ShieldView.shouldAdjust(entity, stack, displayContext)) {
			original.call(entity, stack, displayContext, matrices, submitNodeCollector, packedLight);
			return;
		}

		// Pushing before adjust and popping in finally confines the transform to this one draw and
		// keeps the stack balanced even if the original throws. Without the pop, the adjustment
		// would leak into everything rendered afterwards.
		matrices.method_22903();
		try {
			ShieldView.adjust(matrices);
			original.call(entity, stack, displayContext, matrices, submitNodeCollector, packedLight);
		} finally {
			matrices.method_22909();
		}
	}
}
