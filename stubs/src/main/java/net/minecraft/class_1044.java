// Stand-in for Minecraft's texture (intermediary class_1044), not the game.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTextureView;

public class class_1044 {
    public final GpuTextureView view = new GpuTextureView();

    public GpuTextureView method_71659() { return view; }
}
