// Stand-in for Mojang's compiled render pipeline, not the real library.
package com.mojang.blaze3d.pipeline;

public interface CompiledRenderPipeline {
    boolean isValid();
}
