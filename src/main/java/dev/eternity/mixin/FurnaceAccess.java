package dev.eternity.mixin;

import net.minecraft.class_1720;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1720.class)
public interface FurnaceAccess {
    @Invoker("method_7640")
    boolean eternity$isSmeltable(class_1799 stack);
}
