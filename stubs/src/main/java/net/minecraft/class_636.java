// Stand-in for Minecraft's interaction manager (intermediary class_636), not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Keeps every request it is given, in order, so a caller can see what was asked of the server. */
public class class_636 {
    public record Click(int syncId, int slot, int button, class_1713 action) {}

    public final List<Click> clicks = new ArrayList<>();
    public final List<Object> requests = new ArrayList<>();
    public class_1269 useResult = new class_1269.class_9860(class_1269.class_9861.field_52427);
    public class_1934 gameMode = class_1934.field_9215;
    public boolean breaking;

    public void method_2906(int syncId, int slot, int button, class_1713 action, class_1657 player) {
        // The screen handler is left unchanged here; the game applies the click locally too.
        clicks.add(new Click(syncId, slot, button, action));
    }
    public class_1269 method_2919(class_1657 player, class_1268 hand) { requests.add(hand); return useResult; }
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) { requests.add(hit); return useResult; }
    public void method_2918(class_1657 player, class_1297 target) { requests.add(target); }
    public void method_2897(class_1657 player) { requests.add("stop using"); }
    public boolean method_2923() { return breaking; }
    public class_1934 method_2920() { return gameMode; }
}
