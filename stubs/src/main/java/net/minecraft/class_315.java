// Stand-in for Minecraft's game options (intermediary class_315), not the game.
package net.minecraft;

public class class_315 {
    /**
     * The bindings stay fixed here, while the game loads them from its options file.
     */
    public final class_304 field_1894 = new class_304("key.keyboard.87"), field_1881 = new class_304("key.keyboard.83"),
        field_1913 = new class_304("key.keyboard.65"), field_1849 = new class_304("key.keyboard.68"),
        field_1832 = new class_304("key.keyboard.340"), field_1886 = new class_304("key.mouse.0"),
        field_1904 = new class_304("key.mouse.1");
    public boolean field_1842;
    private class_5498 perspective = class_5498.field_26664;

    public class_5498 method_31044() { return perspective; }
    public void method_31043(class_5498 value) { perspective = value; }
}
