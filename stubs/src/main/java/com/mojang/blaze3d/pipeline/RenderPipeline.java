// Stand-in for Mojang's render pipeline, not the real library.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.class_10789;
import net.minecraft.class_2960;

/** Keeps only its location; nothing is compiled here. */
public record RenderPipeline(class_2960 location) {
    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private class_2960 location;

        public Builder withLocation(class_2960 value) { location = value; return this; }
        /**
         * Only the location is kept; the game's builder also records the shaders, uniforms,
         * samplers and render state that these methods ignore.
         */
        public Builder withVertexShader(class_2960 value) { return this; }
        public Builder withFragmentShader(class_2960 value) { return this; }
        public Builder withUniform(String name, class_10789 type) { return this; }
        public Builder withSampler(String name) { return this; }
        public Builder withVertexFormat(VertexFormat format, VertexFormat.class_5596 mode) { return this; }
        public Builder withDepthTestFunction(DepthTestFunction value) { return this; }
        public Builder withDepthWrite(boolean value) { return this; }
        public Builder withCull(boolean value) { return this; }
        public Builder withBlend(BlendFunction value) { return this; }
        public RenderPipeline build() { return new RenderPipeline(location); }
    }
}
