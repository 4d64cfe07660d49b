// Stand-in for Minecraft's item list (intermediary class_1802), not the game.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8288 = register(new class_1792("totem_of_undying"));
    public static final class_1792 field_8634 = register(new class_1792("ender_pearl"));
    public static final class_1792 field_49098 = register(new class_1792("wind_charge"));
    public static final class_1792 field_8287 = register(new class_1792("experience_bottle"));
    public static final class_1792 field_8463 = register(new class_1792("golden_apple"));
    public static final class_1792 field_8367 = register(new class_1792("enchanted_golden_apple"));
    public static final class_1792 field_8255 = register(new class_1792("shield"));
    public static final class_1792 field_8103 = register(new class_1792("milk_bucket"));
    public static final class_1792 field_8574 = register(new class_1792("potion"));
    public static final class_1792 field_8323 = register(new class_1792("pufferfish"));
    public static final class_1792 field_8635 = register(new class_1792("poisonous_potato"));
    public static final class_1792 field_8680 = register(new class_1792("spider_eye"));
    public static final class_1792 field_8233 = register(new class_1792("chorus_fruit"));
    public static final class_1792 field_8511 = register(new class_1792("rotten_flesh"));
    public static final class_1792 field_49814 = register(new class_1792("mace"));
    public static final class_1792 field_8547 = register(new class_1792("trident"));
    public static final class_1792 field_8069 = register(new class_1792("tnt_minecart"));
    public static final class_1792 field_8436 = register(new class_1792("splash_potion"));
    public static final class_1792 field_8183 = register(new class_1792("blaze_powder"));
    public static final class_1792 field_8639 = register(new class_1792("firework_rocket"));
    public static final class_1792 field_8801 = register(new class_1792("glowstone"));
    public static final class_1792 field_8550 = register(new class_1792("bucket"));
    public static final class_1792 field_8786 = register(new class_1792("cobweb"));
    public static final class_1792 field_8301 = register(new class_1792("end_crystal"));
    public static final class_1792 field_8399 = register(new class_1764("crossbow"));
    public static final class_1792 field_8102 = register(new class_1753("bow"));
    public static final class_1792 field_23141 = register(new class_1747("respawn_anchor"));

    /**
     * Puts each item into the stub item registry under its id, so id lookups find only the items
     * listed in this class.
     */
    private static class_1792 register(class_1792 item) {
        class_7923.field_41178.entries.put(item.id, item);
        return item;
    }
}
