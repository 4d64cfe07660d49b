// Stand-in for Minecraft's vertex format list (intermediary class_290), not the game.
package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

public final class class_290 {
    public static final VertexFormat field_1575 = VertexFormat.builder().add("Position", VertexFormatElement.POSITION)
        .add("UV0", VertexFormatElement.UV0).add("Color", VertexFormatElement.COLOR).build();
}
