/*
 * Tests the world indicators that draw on the HUD: bow and pearl trajectories, storage ESP, 2D
 * ESP, spear damage estimate, mace prediction and tracers. Entities are placed in front of a
 * camera at the origin facing -z, the fixture is ticked so modules can gather state, and hud
 * collects the GUI elements every active module draws. Most checks count elements or look for an
 * empty list, and a few read text from the first element.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonPrimitive;
import com.mojang.authlib.GameProfile;

import dev.eternity.Fixture;
import dev.eternity.mixin.DrawContextAccess;
import dev.eternity.ui.Painter;

import java.util.List;

import net.minecraft.class_11244;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1588;
import net.minecraft.class_1684;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2818;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5134;
import net.minecraft.class_742;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

/** The camera sits at the origin looking north (-z), the way the player faces at yaw 180. */
class WorldIndicatorsTest {
    private final Fixture f = new Fixture();

    WorldIndicatorsTest() {
        // Yaw 180 turns the player to face -z, so entities placed at negative z are in view.
        f.player.yaw = 180;
    }

    private <T extends class_1297> T add(T entity, double x, double y, double z) {
        entity.pos = new class_243(x, y, z);
        f.world.entities.add(entity);
        return entity;
    }

    /** What the active modules draw on the HUD, once the text atlas (read off-thread at start) is in. */
    private List<class_11244> hud() throws InterruptedException {
        class_332 context = new class_332();
        Painter painter = new Painter();
        // The loop waits up to 300 × 10 ms, about three seconds, for the width of "m" to change
        // from 6, then draws whether or not it has.
        for (int i = 0; i < 300; i++) {
            painter.begin(context, f.client);
            if (painter.width("m", 10, false) != 6) break;
            Thread.sleep(10);
        }
        Fixture.MOD.modules.hud(f.client, painter);
        // The elements are read back through the accessor on the context's render state, in draw
        // order.
        return ((DrawContextAccess) context).eternity$getState().elements;
    }

    @Test
    void trajectoriesMarkTheDrawnBowsPath() throws Exception {
        f.enable("trajectories");
        f.player.usingItem = true;
        f.player.activeItem = new class_1799(class_1802.field_8102, 1);
        f.player.useTime = 1;
        f.tick(1);
        // At use time 1 the bow draws no path; at 20 it draws more than five elements.
        assertEquals(List.of(), hud());
        f.player.useTime = 20;
        f.tick(1);
        assertTrue(hud().size() > 5);
    }

    @Test
    void pearlTrajectoryFollowsTheOwnPearl() throws Exception {
        f.enable("pearl_trajectory");
        class_1684 pearl = add(new class_1684(), 0, 1.5, -2);
        pearl.velocity = new class_243(0, 0.3, -1.5);
        f.tick(1);
        // A pearl with no owner draws nothing; only once owner is the fixture player is its path
        // drawn.
        assertEquals(List.of(), hud());
        pearl.owner = f.player;
        f.tick(1);
        assertTrue(hud().size() > 5);
    }

    @Test
    void storageEspMarksVisibleStorageInRange() throws Exception {
        f.enable("storage_esp");
        class_2818 chunk = new class_2818();
        class_2338 chest = new class_2338(0, 0, -6), other = new class_2338(0, 0, -4);
        chunk.blockEntities.put(chest, new class_2586(class_2591.field_11914, chest));
        chunk.blockEntities.put(other, new class_2586(class_2591.field_11901, other));
        f.world.chunks.chunks.put(-1L & 0xFFFFFFFFL, chunk);
        // Every scan ray meets the block world.hit names, the plain block first, then the chest;
        // the HUD's ray stops short of it.
        f.world.hit = new class_3965(new class_243(0.5, 0.5, -3.5), class_2350.field_11036, other, false);
        // The hit is set before the tick, when the scan runs, and cleared before drawing, so only
        // the scan sees it.
        f.tick(1);
        f.world.hit = null;
        // The plain block at -4 blocks the view of the chest at -6, so nothing is drawn.
        assertEquals(0, hud().size());
        f.world.hit = new class_3965(new class_243(0.5, 0.5, -5.5), class_2350.field_11036, chest, false);
        f.tick(5);
        f.world.hit = null;
        // With the ray reaching the chest and five ticks for the scan, exactly one marker is
        // drawn.
        assertEquals(1, hud().size());
    }

    @Test
    void twoDEspBracketsVisiblePlayersInRange() throws Exception {
        f.enable("two_d_esp");
        class_742 other = add(new class_742(), 0, 0, -6);
        f.tick(1);
        // A player six blocks ahead gets four elements, one bracket set; at 25 blocks away,
        // nothing is drawn.
        assertEquals(4, hud().size());
        other.pos = new class_243(0, 0, -25);
        f.tick(1);
        assertEquals(List.of(), hud());
    }

    @Test
    void spearDamageIndicatorEstimatesFromClosingSpeed() throws Exception {
        f.enable("spear_damage_indicator");
        f.tick(1);
        assertEquals(List.of(), hud());
        class_1799 spear = new class_1799(class_1802.field_8547, 1);
        spear.components.put(class_9334.field_63632, true);
        f.player.inventory.stacks[0] = spear;
        f.player.attributes.put(class_5134.field_23721, 1.0);
        f.player.velocity = new class_243(0, 0, -3);
        f.tick(1);
        // The estimate reads 2 HP with the player closing at speed 3 and no target.
        assertTrue(hud().getFirst().toString().contains("Spear estimate: 2 HP"));
        class_1588 target = add(new class_1588(), 0, 0, -3);
        target.velocity = new class_243(0, 0, -3);
        f.client.field_1765 = new class_3966(target);
        f.tick(1);
        // A target moving away at the same speed lowers the estimate to 1 HP, so the estimate
        // depends on the closing speed, not the player's speed alone.
        assertTrue(hud().getFirst().toString().contains("Spear estimate: 1 HP"));
    }

    @Test
    void macePredictionTracesAnAirborneMaceWielder() throws Exception {
        f.enable("mace_prediction");
        class_1588 target = add(new class_1588(), 0, 4, -8);
        target.equipment.put(class_1304.field_6173, new class_1799(class_1802.field_49814, 1));
        target.velocity = new class_243(0, -0.3, 0.2);
        f.client.field_1765 = new class_3966(target);
        target.onGround = true;
        f.tick(1);
        // A mace wielder standing on the ground draws nothing; once airborne, more than three
        // elements trace their fall.
        assertEquals(List.of(), hud());
        target.onGround = false;
        f.tick(1);
        assertTrue(hud().size() > 3);
    }

    @Test
    void tracersLeadToNearbyPlayersButNotFriends() throws Exception {
        f.enable("tracers");
        class_742 other = add(new class_742(), 0, 0, -6);
        // A player six blocks ahead gets three tracer elements under the default subjects.
        assertEquals(3, hud().size());
        Setting.EnumChoice<?> subjects = f.setting("tracers", "subjects");
        subjects.read(new JsonPrimitive("HOSTILE_MOBS"));
        // Reading HOSTILE_MOBS into subjects drops the player, and reset restores the default
        // before the friends check.
        assertEquals(List.of(), hud());
        subjects.reset();
        other.profile = new GameProfile(other.uuid, "Steve");
        f.<Setting.Text>setting("friends", "names").set("Steve");
        assertEquals(List.of(), hud());
    }
}
