// Stand-in for Minecraft's Minecraft: only what Mecha Suits uses (see README).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.event.TickEvent;

import org.jetbrains.annotations.Nullable;

/** The client of the integrated world: its level is a view of the server level, its player the world's player. */
public class Minecraft {
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    private static final double ATTACK_REACH = 3.0;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final ForgeLayeredDraw guiLayers = new ForgeLayeredDraw();
    /**
     * In this stub the player is a ServerPlayer, unlike Minecraft, where the client's player is a
     * LocalPlayer.
     */
    @Nullable public ServerPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public Screen screen;
    private final SoundManager soundManager = new SoundManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() { return soundManager; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(GUI_WIDTH, GUI_HEIGHT);
    }

    /**
     * The game's client tick: the keys into the local player's input, each attack click (which
     * InteractionKeyMappingTriggered can cancel), ClientTickEvent.Post, then the playing sounds.
     */
    public void tick() {
        if (player != null && screen == null) {
            Options o = options;
            player.zza = (o.keyUp.isDown() ? 1 : 0) - (o.keyDown.isDown() ? 1 : 0);
            player.xxa = (o.keyLeft.isDown() ? 1 : 0) - (o.keyRight.isDown() ? 1 : 0);
            player.setShiftKeyDown(o.keyShift.isDown());
            player.setLastClientInput(new Input(o.keyUp.isDown(), o.keyDown.isDown(), o.keyLeft.isDown(),
                    o.keyRight.isDown(), o.keyJump.isDown(), o.keyShift.isDown(), o.keySprint.isDown()));
            while (o.keyAttack.consumeClick()) {
                if (!InputEvent.InteractionKeyMappingTriggered.BUS.post(new InputEvent.InteractionKeyMappingTriggered(o.keyAttack))) {
                    Entity target = crosshairEntity();
                    if (target != null) player.attack(target);
                }
            }
        }
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
        soundManager.tick();
    }

    /**
     * This stub picks only among entities along the look ray within a fixed 3 blocks. Unlike
     * Minecraft's crosshair pick, a block in the way does not stop it.
     */
    @Nullable
    private Entity crosshairEntity() {
        Vec3 from = player.getEyePosition(), to = from.add(player.getLookAngle().scale(ATTACK_REACH));
        Entity best = null;
        double bestDistance = ATTACK_REACH;
        for (Entity e : player.level().getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(ATTACK_REACH),
                e -> e != player && e != player.getVehicle() && e.isPickable())) {
            double d = e.getBoundingBox().clip(from, to).map(from::distanceTo).orElse(Double.MAX_VALUE);
            if (d <= bestDistance) {
                bestDistance = d;
                best = e;
            }
        }
        return best;
    }
}
