// Stand-in for Minecraft's shader loader (intermediary class_10151), not the game.
package net.minecraft;

import com.mojang.blaze3d.shaders.ShaderType;

/** No shaders are loaded here, so every lookup answers null. */
public class class_10151 {
    public String method_68496(class_2960 id, ShaderType type) { return null; }
}
