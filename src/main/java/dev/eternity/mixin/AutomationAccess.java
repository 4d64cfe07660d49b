package dev.eternity.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_310.class)
public interface AutomationAccess {
    @Invoker("method_1536")
    boolean eternity$attack();
}
