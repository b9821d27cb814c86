package com.zenvora.mechasuits;

import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.network.Network;
import com.zenvora.mechasuits.upgrade.SuitTier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;

/** Boots the mod through the launcher once, opens a fresh world for each test, and acts as the game does. */
public abstract class GameTest {
    /** The top of the world's stone floor. */
    protected static final int GROUND = Main.FLOOR_Y + 1;

    protected ServerLevel level;
    protected Minecraft mc;
    protected ServerPlayer player;

    @BeforeEach
    void openWorld() throws Exception {
        Main.boot();
        level = Main.openWorld();
        mc = Minecraft.getInstance();
        player = mc.player;
    }

    /** Game ticks: the server level, then the client. */
    protected void tick(int n) {
        for (int i = 0; i < n; i++) {
            level.tick();
            mc.tick();
        }
    }

    /** The player uses a stack on the top face of the floor block below a position. */
    protected void useOnFloor(ItemStack stack, int x, int z) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockPos floor = new BlockPos(x, Main.FLOOR_Y, z);
        // The click is the centre of the floor block's top face: (x + 0.5, FLOOR_Y + 1, z + 0.5).
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atBottomCenterOf(floor.above()), Direction.UP, floor));
    }

    /** Deploys a suit of a tier from its item at a position on the floor. */
    protected MechaSuitEntity deploy(SuitTier tier, int x, int z) {
        useOnFloor(new ItemStack(MechaSuits.SUIT_ITEMS.get(tier).get()), x, z);
        // Searches the one-block box at GROUND in the clicked column. If no suit was deployed
        // there, get(0) throws.
        return level.getEntitiesOfClass(MechaSuitEntity.class, new AABB(new BlockPos(x, GROUND, z))).get(0);
    }

    /** Deploys a suit and has the player enter it, until it is piloted. */
    protected MechaSuitEntity pilot(SuitTier tier) {
        MechaSuitEntity suit = deploy(tier, 0, 2);
        player.attack(suit);
        // Entry completes after ENTER_TICKS ticks, so this ends one tick past that point.
        tick(MechaSuitEntity.ENTER_TICKS + 1);
        return suit;
    }

    protected void send(Object packet) {
        // Sends the packet from the client to the server, as a pilot's key press would.
        Network.CHANNEL.send(packet, PacketDistributor.SERVER.noArg());
    }

    protected <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T e = type.create(level);
        e.snapTo(x, y, z, 0, 0);
        level.addFreshEntity(e);
        return e;
    }

    protected Zombie zombie(double x, double z) {
        return spawn(EntityType.ZOMBIE, x, GROUND, z);
    }

    /** The overlay message the player's screen shows. */
    protected String overlay() {
        // Null while no overlay message is set.
        return player.getOverlayMessage() == null ? null : player.getOverlayMessage().getString();
    }
}
