// Stand-in for Mojang's texture filter mode, not the real library.
package com.mojang.blaze3d.textures;

public enum FilterMode { LINEAR }
