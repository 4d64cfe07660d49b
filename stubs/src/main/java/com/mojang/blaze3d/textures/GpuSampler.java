// Stand-in for Mojang's GPU sampler, not the real library.
package com.mojang.blaze3d.textures;

public record GpuSampler(FilterMode filter) {}
