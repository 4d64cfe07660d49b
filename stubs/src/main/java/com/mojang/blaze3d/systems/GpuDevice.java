// Stand-in for Mojang's GPU device, not the real library.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.CompiledRenderPipeline;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.shaders.ShaderSource;

/** There is no GPU here: no pipeline compiles. */
public class GpuDevice {
    /**
     * Every pipeline reports isValid false here, where the game's device compiles it.
     */
    public CompiledRenderPipeline precompilePipeline(RenderPipeline pipeline, ShaderSource source) { return () -> false; }
}
