// Stand-in for Minecraft's mutable text (intermediary class_5250), not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_5250 implements class_2561 {
    public final String content;
    public class_2583 style = class_2583.field_24360;
    public final List<class_2561> siblings = new ArrayList<>();

    public class_5250(String content) { this.content = content; }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(content);
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }
    @Override public class_5250 method_27661() {
        class_5250 copy = new class_5250(content);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }
    @Override public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 parent) {
        // Ignores the parent style, which the game merges beneath this one.
        Optional<T> result = visitor.accept(style, content);
        for (class_2561 sibling : siblings) if (result.isEmpty()) result = sibling.method_27658(visitor, style);
        return result;
    }
    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    public class_5250 method_27693(String text) { return method_10852(class_2561.method_43470(text)); }
    /**
     * Replaces the style outright; the game merges the formatting in.
     */
    public class_5250 method_27692(class_124 formatting) { style = new class_2583(formatting); return this; }
    public class_5250 method_10862(class_2583 value) { style = value; return this; }
}
