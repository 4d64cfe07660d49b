// Stand-in for Minecraft's render pipeline list (intermediary class_10799), not the game.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class class_10799 {
    /**
     * Only the location is set here, while the game's pipelines also carry shaders and a vertex
     * format.
     */
    public static final RenderPipeline field_56879 = RenderPipeline.builder().withLocation(class_2960.method_60656("pipeline/gui")).build();
    public static final RenderPipeline field_56883 = RenderPipeline.builder().withLocation(class_2960.method_60656("pipeline/gui_textured")).build();
}
