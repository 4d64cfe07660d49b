// Stand-in for Minecraft's player (intermediary class_1657), not the game.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_11890 {
    public GameProfile profile = new GameProfile(uuid, "Player");
    public final class_1661 inventory = new class_1661(this);
    public final class_1656 abilities = new class_1656();
    public final class_1796 cooldowns = new class_1796();
    public final class_1702 hunger = new class_1702();
    public class_1723 field_7498 = new class_1723(inventory);
    public class_1703 field_7512 = field_7498;
    public float attackCooldown = 1;
    public boolean creative, pvp = true;
    public int abilityUpdates;

    public GameProfile method_7334() { return profile; }
    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    public class_1796 method_7357() { return cooldowns; }
    public class_1702 method_7344() { return hunger; }
    /**
     * Fixed here, while the game derives progress from ticks since the last attack and attack
     * speed.
     */
    public float method_7261(float delta) { return attackCooldown; }
    /**
     * Uses feet-to-feet distance and a fixed 3 here, where the game measures from the eyes to the
     * entity's box and reads the reach attribute.
     */
    public boolean method_56094(class_1297 entity, double extra) { return method_5858(entity) <= (3 + extra) * (3 + extra); }
    public boolean method_68878() { return creative; }
    public void method_7355() { abilityUpdates++; }
    public boolean method_7256(class_1657 other) { return pvp; }
    public double method_55754() { return 4.5; }
    public boolean method_56093(class_2338 pos, double extra) { return method_33571().method_1025(pos.method_46558()) <= (4.5 + extra) * (4.5 + extra); }
    public boolean method_21823() { return sneaking; }

    @Override public class_1799 method_6118(class_1304 slot) {
        return inventory.method_5438(switch (slot) {
            case field_6173 -> inventory.method_67532();
            case field_6171 -> 40;
            case field_6166 -> 36;
            case field_6172 -> 37;
            case field_6174 -> 38;
            case field_6169 -> 39;
        });
    }
}
