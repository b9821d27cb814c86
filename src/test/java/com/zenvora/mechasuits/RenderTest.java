/*
 * Renders the HUD and the suit and mini models, then checks what is drawn. HUD renders return text
 * and fill records with positions and ARGB colours. Entity renders give the texture, tint, pose
 * matrix and render state, and they update the shared model parts read afterward. Camera type
 * decides whether the suit, the pilot and the hand are drawn.
 */
package com.zenvora.mechasuits;

import static org.junit.jupiter.api.Assertions.*;

import com.zenvora.mechasuits.client.MechaSuitRenderState;
import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.network.Network;
import com.zenvora.mechasuits.upgrade.SuitTier;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.gui.GuiGraphicsExtractor.Fill;
import net.minecraft.client.gui.GuiGraphicsExtractor.Text;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRenderer.Drawn;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** J28 HUD, J31 suit rendering (with issue 14, the hatch) and J32 mini rendering. */
class RenderTest extends GameTest {

    @Test
    void hudShowsThePilotsSuit() {
        // With no suit piloted, the HUD draws no text.
        assertEquals(List.of(), mc.gameRenderer.render(0).texts);
        MechaSuitEntity suit = pilot(SuitTier.DIAMOND);
        var g = mc.gameRenderer.render(0);
        assertEquals(List.of("BLASTER", "ROCKET", "CHEST", "PULSE", "SWORD", "LASER", "MK-III DIAMOND", "SOUTH 0°"),
                g.texts.stream().map(Text::text).toList());
        // The selected weapon is drawn with alpha 0xFF, the next with 0x55 and the sword with
        // 0x30.
        assertTrue(g.texts.containsAll(List.of(new Text("BLASTER", 84, 180, 0xFF90FFFF), new Text("ROCKET", 136, 180, 0x5590FFFF),
                new Text("SWORD", 262, 180, 0x30FFFFFF), new Text("MK-III DIAMOND", 171, 193, 0xCC90FFFF))));
        // Flags stay set between rounds, so each later label wins over those set before; the
        // ternary expects FLAG_THRUSTERS to be 1 and FLAG_BOOST to be 2.
        for (int flag : new int[] {MechaSuitEntity.FLAG_THRUSTERS, MechaSuitEntity.FLAG_BOOST, MechaSuitEntity.FLAG_SUPERSONIC}) {
            suit.setFlag(flag, true);
            assertTrue(mc.gameRenderer.render(0).texts.get(6).text().startsWith("MK-III DIAMOND   "
                    + (flag == 1 ? "FLIGHT" : flag == 2 ? "BOOST" : "SUPERSONIC") + "   SPD "));
        }
        // Moves game time to the next multiple of 12; for example, time 30 waits 6 ticks to reach
        // 36, and time 36 waits a full 12.
        tick(12 - (int) (level.getGameTime() % 12));
        suit.setTargetId(zombie(3, 8).getId());
        suit.setChestCharge(5);
        suit.setFlag(MechaSuitEntity.FLAG_OVERHEATED, true);
        g = mc.gameRenderer.render(0);
        // A chest charge of 5 draws a bar from x 189 to 237 at y 147 to 150.
        assertTrue(g.fills.contains(new Fill(189, 147, 237, 150, 0xFF90FFFF)));
        assertTrue(g.texts.containsAll(List.of(new Text("CHARGING", 189, 153, 0xCC90FFFF),
                new Text("[ LOCK: Zombie ]", 165, 172, 0xFFFF5050), new Text("⚠ OVERHEATED ⚠", 171, 86, 0xFFFF3030))), g.texts.toString());
        // With hideGui set, neither text nor fills are drawn.
        mc.options.hideGui = true;
        g = mc.gameRenderer.render(0);
        assertTrue(g.texts.isEmpty() && g.fills.isEmpty());
    }

    @Test
    void suitIsDrawnInItsTiersLook() {
        String[] finish = {"matte", "metallic", "chrome", "carbon"};
        int[] tint = {0xFFB87333, 0xFF9AA4B0, 0xFF58D6CC, 0xFF4A3F47};
        for (SuitTier tier : SuitTier.values()) {
            // Suits are placed at x = 4 × ordinal − 6, which gives −6, −2, 2 and 6, one per tier.
            MechaSuitEntity suit = deploy(tier, 4 * tier.ordinal() - 6, 4);
            suit.setWeaponMode(tier.ordinal());
            Drawn d = mc.getEntityRenderDispatcher().render(suit, 0);
            ModelPart root = ((LivingEntityRenderer<?, ?, ?>) mc.getEntityRenderDispatcher().getRenderer(suit)).getModel().root();
            assertEquals("mechasuits:textures/entity/mecha_suit/" + finish[tier.ordinal()] + ".png", d.texture().toString());
            assertEquals(tint[tier.ordinal()], d.tint());
            // The crest shows on IRON and NETHERITE and the fins only on DIAMOND; weapon modes 0
            // to 3 hide the blade and sword mode shows it.
            assertEquals(tier == SuitTier.IRON || tier == SuitTier.NETHERITE, root.getChild("head").getChild("crest").visible);
            assertEquals(tier == SuitTier.DIAMOND, root.getChild("head").getChild("fins").visible);
            assertFalse(root.getChild("right_arm").getChild("blade").visible);
            suit.setWeaponMode(MechaSuitEntity.MODE_SWORD);
            mc.getEntityRenderDispatcher().render(suit, 0);
            assertTrue(root.getChild("right_arm").getChild("blade").visible);
        }
        MechaSuitEntity turned = deploy(SuitTier.IRON, 0, 8);
        turned.yBodyRot = 90;
        turned.yHeadRot = 100;
        mc.getEntityRenderDispatcher().render(turned, 0);
        ModelPart head = ((LivingEntityRenderer<?, ?, ?>) mc.getEntityRenderDispatcher().getRenderer(turned)).getModel().root().getChild("head");
        // The head turns by the head yaw minus the body yaw: 100 − 90 = 10 degrees, given in
        // radians.
        assertEquals(10 * Mth.DEG_TO_RAD, head.yRot, 1e-5);
    }

    @Test
    void hatchOpensThroughEntryAndThePilotIsHidden() {
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        var r = mc.getEntityRenderDispatcher();
        MechaSuitEntity suit = deploy(SuitTier.IRON, 0, 2);
        ModelPart hatch = ((LivingEntityRenderer<?, ?, ?>) r.getRenderer(suit)).getModel().root().getChild("body").getChild("hatch_left");
        tick(100);
        player.attack(suit);
        // Twelve ticks into entry the hatch is fully open and its left part turns to −1.9 radians.
        tick(12);
        assertEquals(1, ((MechaSuitRenderState) r.render(suit, 0).state()).hatchOpen, 0.01);
        assertEquals(-1.9f, hatch.yRot, 0.02);
        tick(MechaSuitEntity.ENTER_TICKS - 12);
        assertEquals(MechaSuitEntity.STATE_PILOTED, suit.getSuitState());
        assertEquals(0, ((MechaSuitRenderState) r.render(suit, 0).state()).hatchOpen);
        assertEquals(0, hatch.yRot, 1e-6);
        // In first person while piloting, neither the suit nor the pilot is drawn, and neither is
        // the hand.
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        assertNull(r.render(suit, 0));
        assertNull(r.render(player, 0));
        mc.gameRenderer.render(0);
        assertFalse(mc.gameRenderer.armDrawn);
    }

    @Test
    void miniIsDrawnSmallRustyAndActive() {
        Entity mini = spawn(MechaSuits.MECHA_MINI_TYPE.get(), 2.5, GROUND, 3.5);
        tick(30);
        Drawn d = mc.getEntityRenderDispatcher().render(mini, 0);
        ModelPart root = ((LivingEntityRenderer<?, ?, ?>) mc.getEntityRenderDispatcher().getRenderer(mini)).getModel().root();
        MechaSuitRenderState s = (MechaSuitRenderState) d.state();
        assertEquals("mechasuits:textures/entity/mecha_suit/rusty.png", d.texture().toString());
        assertEquals(0xFF8A6A4A, d.tint());
        // The pose's Y scale shows the mini drawn at 0.42 size.
        assertEquals(0.42f, d.pose().last().pose().m11(), 1e-5);
        assertEquals(MechaSuitEntity.STATE_PILOTED, s.suitState);
        assertTrue(s.walkAnimationSpeed < 0.05f && root.getChild("head").getChild("crest").visible);
        // After 30 ticks the mini is almost still, shows the crest, and holds its right arm at
        // −1.6 radians.
        assertEquals(-1.6f, root.getChild("right_arm").xRot, 1e-4);
    }

    @Test
    void hudWarningsAndMarksFollowTheirRules() {
        MechaSuitEntity suit = pilot(SuitTier.NETHERITE);
        tick(12 - (int) (level.getGameTime() % 12));
        // One below a tenth of max energy shows the low-power warning, while a dead locked target
        // adds no lock label.
        suit.setEnergy(suit.getMaxEnergy() / 10 - 1);
        suit.setFlag(MechaSuitEntity.FLAG_DEMO, true);
        var zombie = zombie(3, 8);
        zombie.setHealth(0);
        suit.setTargetId(zombie.getId());
        List<String> hud = mc.gameRenderer.render(0).texts.stream().map(Text::text).toList();
        assertEquals(List.of("BLASTER", "ROCKET", "CHEST", "PULSE", "SWORD", "LASER", "MK-IV NETHERITE", "SOUTH 0°",
                "⚠ LOW POWER ⚠"), hud);
        suit.setFlag(MechaSuitEntity.FLAG_OVERHEATED, true);
        suit.setWeaponMode(MechaSuitEntity.MODE_ROCKET);
        suit.setFlag(MechaSuitEntity.FLAG_THRUSTERS, true);
        suit.setFlag(MechaSuitEntity.FLAG_HOVER, true);
        hud = mc.gameRenderer.render(0).texts.stream().map(Text::text).toList();
        // Demolition puts an extra line at index 6, which pushes the tier line with HOVER to 7 and
        // the compass to 8, and the overheated warning comes last.
        assertEquals(List.of("· DEMOLITION ·", "SOUTH 0°", "⚠ OVERHEATED ⚠"), List.of(hud.get(6), hud.get(8), hud.get(hud.size() - 1)));
        assertTrue(hud.get(7).startsWith("MK-IV NETHERITE   HOVER   SPD "));
        suit.setFlag(MechaSuitEntity.FLAG_THRUSTERS, false);
        mc.options.keyShift.setDown(true);
        // Seven ticks of sneaking without thrusters show EXITING and a progress fill, and no text
        // starting with ⚠ is drawn.
        tick(7);
        var g = mc.gameRenderer.render(0);
        assertEquals(List.of("EXITING"), g.texts.stream().map(Text::text).filter(t -> t.matches("EXIT.*|⚠.*")).toList());
        assertTrue(g.fills.contains(new Fill(193, 161, 207, 163, 0xFFFF6020)));
    }

    @Test
    void renderingFollowsFlightAndExit() {
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        var r = mc.getEntityRenderDispatcher();
        MechaSuitEntity other = deploy(SuitTier.IRON, 3, 4), suit = pilot(SuitTier.IRON);
        // A suit nobody pilots is still drawn in first person.
        assertNotNull(r.render(other, 0));
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        suit.setFlag(MechaSuitEntity.FLAG_THRUSTERS, true);
        Vec3 forward = Vec3.directionFromRotation(0, suit.getYRot());
        suit.setDeltaMovement(forward.scale(0.4));
        Drawn d = r.render(suit, 0);
        // A first render at speed 0.4 forward sets the lean to 10.8 degrees, and the pose's Y axis
        // is scaled by cos 10.8°.
        assertEquals(10.8f, ((MechaSuitRenderState) d.state()).smoothLean, 1e-3);
        assertEquals(Math.cos(Math.toRadians(10.8)), d.pose().last().pose().m11(), 1e-4);
        suit.setDeltaMovement(forward.scale(-0.4));
        // Sixty renders while moving backward bring the lean close to −50 degrees.
        for (int i = 0; i < 60; i++) d = r.render(suit, 0);
        assertEquals(-50f, ((MechaSuitRenderState) d.state()).smoothLean, 0.1);
        send(new Network.ExitSuit());
        // Nine ticks into exit the hatch is fully open; once the exit ends it is closed, the
        // player is drawn again, and the hand is drawn in first person.
        tick(9);
        assertEquals(1, ((MechaSuitRenderState) r.render(suit, 0).state()).hatchOpen, 0.01);
        tick(MechaSuitEntity.EXIT_TICKS - 9);
        assertFalse(player.isPassenger());
        assertEquals(0, ((MechaSuitRenderState) r.render(suit, 0).state()).hatchOpen);
        assertNotNull(r.render(player, 0));
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        mc.gameRenderer.render(0);
        assertTrue(mc.gameRenderer.armDrawn);
    }
}
