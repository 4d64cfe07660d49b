// Stand-in for Mojang's vertex format element, not the real library.
package com.mojang.blaze3d.vertex;

public record VertexFormatElement(String name) {
    public static final VertexFormatElement POSITION = new VertexFormatElement("position"), UV0 = new VertexFormatElement("uv0"),
        COLOR = new VertexFormatElement("color"), UV1 = new VertexFormatElement("uv1"), UV2 = new VertexFormatElement("uv2");
}
