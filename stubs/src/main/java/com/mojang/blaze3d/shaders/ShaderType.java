// Stand-in for Mojang's shader type, not the real library.
package com.mojang.blaze3d.shaders;

public enum ShaderType { FRAGMENT }
