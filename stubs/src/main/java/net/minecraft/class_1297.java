// Stand-in for Minecraft's entity (intermediary class_1297), not the game.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    public UUID uuid = UUID.randomUUID();
    public class_1937 world;
    public class_243 pos = class_243.field_1353;
    public class_243 velocity = class_243.field_1353;
    public float yaw, pitch, width = 0.6f, height = 1.8f, eyeHeight = 1.62f;
    public int field_6012;
    public double field_6017;
    public boolean field_5976;
    public boolean alive = true, removed, invisible, spectator, onGround, sneaking, sprinting, swimming, touchingWater,
        submerged, inLava, onFire, hasVehicle;
    public class_5819 random = new class_5819();
    public class_1297 owner;
    /** Scoreboard team name; null for none. */
    public String team;

    public UUID method_5667() { return uuid; }
    public class_1937 method_73183() { return world; }
    public class_243 method_73189() { return pos; }
    public double method_23317() { return pos.field_1352; }
    public double method_23318() { return pos.field_1351; }
    public double method_23321() { return pos.field_1350; }
    public double method_23323(double fraction) { return pos.field_1351 + height * fraction; }
    public class_243 method_33571() { return pos.method_1031(0, eyeHeight, 0); }
    public class_2338 method_24515() { return class_2338.method_49638(pos); }
    public class_238 method_5829() {
        return new class_238(pos.field_1352 - width / 2, pos.field_1351, pos.field_1350 - width / 2,
            pos.field_1352 + width / 2, pos.field_1351 + height, pos.field_1350 + width / 2);
    }
    public float method_17681() { return width; }
    public float method_17682() { return height; }
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 value) { velocity = value; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float value) { yaw = value; }
    public void method_36457(float value) { pitch = value; }
    public boolean method_5805() { return alive && !removed; }
    public boolean method_31481() { return removed; }
    public boolean method_5767() { return invisible; }
    /**
     * Ignores the viewer, unlike the game, which also lets a spectator viewer, or a teammate
     * allowed to see invisible friends, see the entity.
     */
    public boolean method_5756(class_1657 viewer) { return invisible; }
    public boolean method_7325() { return spectator; }
    public boolean method_24828() { return onGround; }
    public boolean method_5715() { return sneaking; }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean value) { sprinting = value; }
    public boolean method_5681() { return swimming; }
    public boolean method_5799() { return touchingWater; }
    public boolean method_5869() { return submerged; }
    public boolean method_5771() { return inLava; }
    public boolean method_5809() { return onFire; }
    public boolean method_5765() { return hasVehicle; }
    public boolean method_5722(class_1297 other) { return team != null && team.equals(other.team); }
    public class_5819 method_59922() { return random; }
    public class_1297 method_24921() { return owner; }
    public double method_5858(class_1297 other) { return pos.method_1025(other.pos); }
    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }
    /**
     * Ignores delta, unlike the game, which uses it to interpolate pitch and yaw between ticks.
     */
    public class_243 method_5828(float delta) { return class_243.method_1030(pitch, yaw); }
    /**
     * Ignores delta and fluids and uses fixed shape and fluid modes, where the game interpolates
     * the eye position and picks fluid handling from that flag.
     */
    public class_239 method_5745(double distance, float delta, boolean fluids) {
        return world.method_17742(new class_3959(method_33571(), method_33571().method_1019(method_5828(delta).method_1021(distance)),
            class_3959.class_3960.field_17559, class_3959.class_242.field_1348, this));
    }
}
