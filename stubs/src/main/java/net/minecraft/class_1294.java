// Stand-in for Minecraft's status effect list (intermediary class_1294), not the game.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5904 = effect(class_4081.field_18271);
    public static final class_6880<class_1291> field_5907 = effect(class_4081.field_18271);
    public static final class_6880<class_1291> field_5910 = effect(class_4081.field_18271);
    public static final class_6880<class_1291> field_5915 = effect(class_4081.field_18271);
    public static final class_6880<class_1291> field_5918 = effect(class_4081.field_18271);
    public static final class_6880<class_1291> field_5919 = effect(class_4081.field_18272);

    /**
     * Makes unregistered direct entries that hold only a category, where the game's effects are
     * registered and also carry a colour.
     */
    private static class_6880<class_1291> effect(class_4081 category) { return new class_6880.class_6883<>(new class_1291(category)); }
}
