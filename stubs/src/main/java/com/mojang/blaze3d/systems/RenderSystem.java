// Stand-in for Mojang's render system, not the real library.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final SamplerCache SAMPLERS = new SamplerCache();

    public static GpuDevice getDevice() { return DEVICE; }
    public static SamplerCache getSamplerCache() { return SAMPLERS; }

    public static final class SamplerCache {
        public GpuSampler method_75294(FilterMode filter) { return new GpuSampler(filter); }
    }
}
