// Stand-in for Minecraft's world (intermediary class_1937), not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class class_1937 {
    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final Map<class_2338, class_3610> fluids = new HashMap<>();
    public final List<class_1297> entities = new ArrayList<>();
    /** Solid boxes that entities collide with. */
    public final List<class_238> solids = new ArrayList<>();
    public final List<Object[]> particles = new ArrayList<>();
    public final class_5455 registries = new class_5455();
    public final class_1845 brewing = new class_1845();
    public final class_5269 properties = new class_5269();
    public class_5819 random = new class_5819();
    /** What every raycast reports; null reports a miss at the ray's end. */
    public class_3965 hit;
    public int topY = -64;

    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.state); }
    public class_3610 method_8316(class_2338 pos) { return fluids.getOrDefault(pos, class_3610.EMPTY); }
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && entity.method_5829().method_994(box) && filter.test(type.cast(entity))) result.add(type.cast(entity));
        }
        return result;
    }
    /**
     * Only the boxes in solids count; the blocks map and the entity argument are ignored, while
     * the game builds shapes from block states.
     */
    public Iterable<class_238> method_20812(class_1297 entity, class_238 box) {
        return solids.stream().filter(box::method_994).toList();
    }
    public boolean method_8587(class_1297 entity, class_238 box) { return !method_20812(entity, box).iterator().hasNext(); }
    public class_3965 method_17742(class_3959 ray) {
        return hit != null ? hit : new class_3965(ray.end(), class_2350.field_11036, class_2338.method_49638(ray.end()), true);
    }
    /**
     * Every column reports the same height, whatever the heightmap type or x and z.
     */
    public int method_8624(class_2902.class_2903 type, int x, int z) { return topY; }
    public class_5819 method_8409() { return random; }
    /**
     * Velocity is dropped; only the particle and its position are kept.
     */
    public void method_8406(Object particle, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(new Object[] {particle, x, y, z});
    }
    public class_5269 method_28104() { return properties; }
    public class_1845 method_59547() { return brewing; }
    public class_5455 method_30349() { return registries; }
}
