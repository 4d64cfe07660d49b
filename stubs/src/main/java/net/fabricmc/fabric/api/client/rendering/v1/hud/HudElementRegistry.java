// Stand-in for Fabric API's HUD element registry, not the real library.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class HudElementRegistry {
    public static final Map<class_2960, HudElement> ELEMENTS = new LinkedHashMap<>();

    /**
     * The after id is ignored here, unlike Fabric API, which renders the element right after that
     * one.
     */
    public static void attachElementAfter(class_2960 after, class_2960 id, HudElement element) { ELEMENTS.put(id, element); }

    public interface HudElement {
        void render(class_332 context, class_9779 tickCounter);
    }
}
