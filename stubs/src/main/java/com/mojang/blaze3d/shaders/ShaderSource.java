// Stand-in for Mojang's shader source lookup, not the real library.
package com.mojang.blaze3d.shaders;

import net.minecraft.class_2960;

public interface ShaderSource {
    String get(class_2960 id, ShaderType type);
}
