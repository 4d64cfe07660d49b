// Stand-in for Mojang's GPU texture view, not the real library.
package com.mojang.blaze3d.textures;

public class GpuTextureView {
}
