// Stand-in for Minecraft's button widget (intermediary class_4185), not the game.
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_4241 onPress;

    /**
     * Unlike Minecraft's, this takes no narration supplier, and the builder offers no tooltip or
     * narration settings.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static class_7845 method_46430(class_2561 message, class_4241 onPress) { return new class_7845(message, onPress); }

    @Override public boolean method_25402(class_11909 click, boolean doubled) {
        if (!super.method_25402(click, doubled)) return false;
        onPress.onPress(this);
        return true;
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static final class class_7845 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7845(class_2561 message, class_4241 onPress) { this.message = message; this.onPress = onPress; }

        public class_7845 method_46434(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }
        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress); }
    }
}
