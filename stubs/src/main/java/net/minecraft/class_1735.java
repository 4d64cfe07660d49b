// Stand-in for Minecraft's container slot (intermediary class_1735), not the game.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    public final int index;
    public int field_7874;
    public final int field_7873, field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        field_7871 = inventory; this.index = index; field_7873 = x; field_7872 = y;
    }

    public int method_34266() { return index; }
    public class_1799 method_7677() { return field_7871.method_5438(index); }
    public boolean method_7674(class_1657 player) { return true; }
    public boolean method_7680(class_1799 stack) { return true; }
    /**
     * Caps at 64, where the game caps at the inventory's limit, 99 by default.
     */
    public int method_7676(class_1799 stack) { return Math.min(64, stack.method_7909().maxCount); }
}
