// Stand-in for Minecraft's texture setup (intermediary class_11231), not the game.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

public record class_11231(GpuTextureView texture, GpuSampler sampler) {
    private static final class_11231 EMPTY = new class_11231(null, null);

    public static class_11231 method_70899() { return EMPTY; }
    public static class_11231 method_70900(GpuTextureView texture, GpuSampler sampler) { return new class_11231(texture, sampler); }
}
