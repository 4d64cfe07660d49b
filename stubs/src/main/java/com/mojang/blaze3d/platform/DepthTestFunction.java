// Stand-in for Mojang's depth test function, not the real library.
package com.mojang.blaze3d.platform;

public enum DepthTestFunction { NO_DEPTH_TEST }
