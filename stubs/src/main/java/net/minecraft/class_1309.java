// Stand-in for Minecraft's living entity (intermediary class_1309), not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class class_1309 extends class_1297 {
    public int field_6235;
    public boolean field_6252;
    public float health = 20, absorption;
    public boolean blocking, gliding, climbing, sleeping, usingItem, seesOthers = true;
    public int useTime;
    public double gravity = 0.08;
    public class_1268 activeHand = class_1268.field_5808;
    public class_1799 activeItem = class_1799.field_8037;
    public final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    public final List<class_1293> effects = new ArrayList<>();
    public final Map<class_6880<?>, Double> attributes = new java.util.HashMap<>();
    public int swings;
    public class_1799 projectile = class_1799.field_8037;

    public float method_6032() { return health; }
    public float method_6067() { return absorption; }
    public boolean method_6039() { return blocking; }
    public boolean method_6128() { return gliding; }
    public boolean method_6101() { return climbing; }
    public boolean method_6113() { return sleeping; }
    public boolean method_6115() { return usingItem; }
    public int method_6048() { return useTime; }
    public class_1799 method_6030() { return activeItem; }
    public class_1268 method_6058() { return activeHand; }
    public double method_56989() { return gravity; }
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }
    public Collection<class_1293> method_6026() { return effects; }
    public boolean method_6059(class_6880<class_1291> effect) { return method_6112(effect) != null; }
    public class_1293 method_6112(class_6880<class_1291> effect) {
        for (class_1293 entry : effects) if (entry.method_5579().equals(effect)) return entry;
        return null;
    }
    /**
     * An unknown attribute gives 0 here, unlike the game, which throws IllegalArgumentException
     * for one the entity lacks.
     */
    public double method_45325(class_6880<?> attribute) { return attributes.getOrDefault(attribute, 0.0); }
    /**
     * Returns a flag, where the game ray-casts between the two entities for blocks in the way.
     */
    public boolean method_6057(class_1297 other) { return seesOthers; }
    public void method_6104(class_1268 hand) { swings++; }
    /**
     * A fixed 0.42 here, where the game derives jump strength from attributes and effects and adds
     * a push when sprinting.
     */
    public void method_6043() { velocity = new class_243(velocity.field_1352, 0.42, velocity.field_1350); }
    public boolean method_29504() { return health <= 0; }
    public class_1799 method_18808(class_1799 weapon) { return projectile; }
}
