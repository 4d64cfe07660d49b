// Stand-in for Minecraft's data component list (intermediary class_9334), not the game.
package net.minecraft;

/**
 * Each entry is only a named id, while Minecraft's component types also carry codecs.
 */
public final class class_9334 {
    public static final class_9331<class_9285> field_49636 = new class_9331<>("attribute_modifiers");
    public static final class_9331<class_9278> field_49649 = new class_9331<>("charged_projectiles");
    public static final class_9331<class_1844> field_49651 = new class_9331<>("potion_contents");
    public static final class_9331<class_4174> field_50075 = new class_9331<>("food");
    public static final class_9331<class_10192> field_54196 = new class_9331<>("equippable");
    public static final class_9331<Object> field_63632 = new class_9331<>("piercing_weapon");
}
