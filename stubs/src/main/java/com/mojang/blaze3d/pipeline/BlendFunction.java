// Stand-in for Mojang's blend function, not the real library.
package com.mojang.blaze3d.pipeline;

public enum BlendFunction { TRANSLUCENT }
