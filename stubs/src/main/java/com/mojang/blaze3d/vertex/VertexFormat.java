// Stand-in for Mojang's vertex format, not the real library.
package com.mojang.blaze3d.vertex;

import java.util.LinkedHashMap;
import java.util.Map;

public record VertexFormat(Map<String, VertexFormatElement> elements) {
    public static Builder builder() { return new Builder(); }

    public enum class_5596 { field_27382 }

    public static final class Builder {
        private final Map<String, VertexFormatElement> elements = new LinkedHashMap<>();

        public Builder add(String name, VertexFormatElement element) { elements.put(name, element); return this; }
        /**
         * Map.copyOf drops the order elements were added in, unlike the game's format, which keeps
         * them in that order.
         */
        public VertexFormat build() { return new VertexFormat(Map.copyOf(elements)); }
    }
}
