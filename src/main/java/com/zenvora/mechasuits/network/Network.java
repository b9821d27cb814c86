/*
 * Declares the serverbound control packets sent by a player in a suit and the server handlers that
 * apply them. The channel pairs each packet record with a codec and a handler. Eleven records
 * carry no data and share a codec that writes nothing; Mobility carries one byte and MiningLaser
 * one boolean. Handlers look up the sender's suit and then toggle suit flags, play sounds, send
 * overlay messages, or pass the work to the combat, mining and mobility helpers.
 */
package com.zenvora.mechasuits.network;

import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.entity.SuitCombat;
import com.zenvora.mechasuits.entity.SuitMining;
import com.zenvora.mechasuits.entity.SuitMobility;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.SimpleChannel;

import org.jetbrains.annotations.Nullable;

/**
 * Client -> server control packets. Calling {@link #init()} loads this class and so builds the channel.
 */
public final class Network {

    /**
     * Built once in the static initializer; client and server must register the same packets, and
     * the protocol version lets a mismatched pair of sides be detected.
     */
    public static final SimpleChannel CHANNEL = ChannelBuilder
            .named(Identifier.fromNamespaceAndPath("mechasuits", "main"))
            .networkProtocolVersion(2)
            .simpleChannel()
            .play().serverbound()
            .addMain(ExitSuit.class, unit(ExitSuit::new), Network::handleExit)
            .addMain(ToggleThrusters.class, unit(ToggleThrusters::new), Network::handleToggleThrusters)
            .addMain(ToggleSupersonic.class, unit(ToggleSupersonic::new), Network::handleToggleSupersonic)
            .addMain(OpenConsole.class, unit(OpenConsole::new), Network::handleOpenConsole)
            .addMain(CycleWeapon.class, unit(CycleWeapon::new), Network::handleCycleWeapon)
            .addMain(FireWeapon.class, unit(FireWeapon::new), Network::handleFireWeapon)
            .addMain(ToggleDemo.class, unit(ToggleDemo::new), Network::handleToggleDemo)
            .addMain(ToggleShield.class, unit(ToggleShield::new), Network::handleToggleShield)
            .addMain(LockTarget.class, unit(LockTarget::new), Network::handleLockTarget)
            .addMain(Scanner.class, unit(Scanner::new), Network::handleScanner)
            .addMain(ToggleAreaMining.class, unit(ToggleAreaMining::new), Network::handleToggleAreaMining)
            .addMain(Mobility.class, Mobility.CODEC, Network::handleMobility)
            .addMain(MiningLaser.class, MiningLaser.CODEC, Network::handleMiningLaser)
            .build();

    /** Codec for packets without a payload: writes nothing, reads a fresh instance. */
    private static <T> StreamCodec<RegistryFriendlyByteBuf, T> unit(
            Supplier<T> factory) {
        // Writes no bytes and reads none, so each decode returns a new empty instance from the
        // factory.
        return StreamCodec.of((buf, msg) -> {}, buf -> factory.get());
    }

    private Network() {}

    public static void init() {}

    /** The {@link MechaSuitEntity} the sender is actively driving (STATE_PILOTED), or null. */
    @Nullable
    private static MechaSuitEntity pilotedSuit(CustomPayloadEvent.Context ctx) {
        ServerPlayer sender = ctx.getSender();
        // Every handler except exit goes through this. A sender who is not riding a suit, or whose
        // suit is in any state but piloted, gets null and is ignored.
        return sender != null && sender.getVehicle() instanceof MechaSuitEntity s
                && s.getSuitState() == MechaSuitEntity.STATE_PILOTED ? s : null;
    }

    private static void handleExit(ExitSuit pkt, CustomPayloadEvent.Context ctx) {
        // This handler reads the sender directly instead of using pilotedSuit, so a suit that is
        // not piloted can still be left.
        ServerPlayer sender = ctx.getSender();
        if (sender == null) return;
        // While exiting, the exit request is ignored. Other non-piloted states skip the normal exit
        // path.
        if (sender.getVehicle() instanceof MechaSuitEntity suit) {
            // A piloted suit exits normally; any other state except exiting ejects at once.
            if (suit.getSuitState() == MechaSuitEntity.STATE_PILOTED) suit.requestExit();
            else if (suit.getSuitState() != MechaSuitEntity.STATE_EXITING) suit.forceEject();
        }
    }

    private static void handleToggleThrusters(ToggleThrusters pkt, CustomPayloadEvent.Context ctx) {
        MechaSuitEntity suit = pilotedSuit(ctx);
        if (suit == null) return;
        // Switching the thrusters off also clears the boost and supersonic flags.
        if (suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS)) {
            suit.setFlag(MechaSuitEntity.FLAG_THRUSTERS, false);
            suit.setFlag(MechaSuitEntity.FLAG_BOOST, false);
            suit.setFlag(MechaSuitEntity.FLAG_SUPERSONIC, false);
            // The latch is reset too, so turning the thrusters back on starts with supersonic
            // unlatched.
            suit.supersonicLatch = false;
        } else if (suit.canFly()) {
            suit.setFlag(MechaSuitEntity.FLAG_THRUSTERS, true);
            suit.playSuitSound(SoundEvents.BLAZE_SHOOT, 0.7F, 0.7F);
        } else if (ctx.getSender() != null) {
            ctx.getSender().sendOverlayMessage(Component.translatable("message.mechasuits.no_thrusters"));
        }
    }

    private static void handleToggleSupersonic(ToggleSupersonic pkt, CustomPayloadEvent.Context ctx) {
        MechaSuitEntity suit = pilotedSuit(ctx);
        if (suit == null || ctx.getSender() == null) return;
        // Supersonic can only be latched while the thrusters are on.
        if (!suit.hasFlag(MechaSuitEntity.FLAG_THRUSTERS)) {
            ctx.getSender().sendOverlayMessage(Component.translatable("message.mechasuits.supersonic_grounded"));
            return;
        }
        // Only the latch is flipped here; this handler never sets FLAG_SUPERSONIC itself.
        suit.supersonicLatch = !suit.supersonicLatch;
        ctx.getSender().sendOverlayMessage(Component.translatable(suit.supersonicLatch
                ? "message.mechasuits.supersonic_on" : "message.mechasuits.supersonic_off"));
    }

    private static void handleOpenConsole(OpenConsole pkt, CustomPayloadEvent.Context ctx) {
        MechaSuitEntity suit = pilotedSuit(ctx);
        if (suit != null && ctx.getSender() != null) suit.openConsole(ctx.getSender());
    }

    /**
     * Indexed by weapon mode number, so the order must match modes 0 to 5, and a new mode needs a
     * key here.
     */
    private static final String[] MODE_KEYS = {
            "message.mechasuits.mode_blaster", "message.mechasuits.mode_rocket",
            "message.mechasuits.mode_chest", "message.mechasuits.mode_pulse",
            "message.mechasuits.mode_sword", "message.mechasuits.mode_laser"
    };

    private static void handleCycleWeapon(CycleWeapon pkt, CustomPayloadEvent.Context ctx) {
        MechaSuitEntity suit = pilotedSuit(ctx);
        if (suit == null || ctx.getSender() == null) return;
        // Modes index MODE_KEYS: 4 is the sword, 5 the mining laser.
        boolean wasSword = suit.getWeaponMode() == MechaSuitEntity.MODE_SWORD;
        suit.cycleWeaponMode();
        // Any mode other than the laser turns the mining laser off, so it does not stay on after switching
        // away.
        if (suit.getWeaponMode() != MechaSuitEntity.MODE_LASER) SuitMining.setLaserActive(suit, false);
        // Entering the sword plays two sounds; leaving it plays the deactivate sound; other
        // switches are silent.
        if (suit.getWeaponMode() == MechaSuitEntity.MODE_SWORD) {
            suit.playSuitSound(SoundEvents.TRIDENT_RETURN, 1.0F, 1.3F);
            suit.playSuitSound(SoundEvents.BEACON_ACTIVATE, 0.6F, 1.8F);
        } else if (wasSword) {
            suit.playSuitSound(SoundEvents.BEACON_DEACTIVATE, 0.6F, 1.6F);
        }
        ctx.getSender().sendOverlayMessage(Component.translatable(MODE_KEYS[suit.getWeaponMode()]));
    }

    private static void handleToggleDemo(ToggleDemo pkt, CustomPayloadEvent.Context ctx) {
        MechaSuitEntity suit = pilotedSuit(ctx);
        if (suit == null || ctx.getSender() == null) return;
        // Flips the demo flag; the pitch of the sound then tells on (1.6) from off (0.8).
        boolean on = !suit.hasFlag(MechaSuitEntity.FLAG_DEMO);
        suit.setFlag(MechaSuitEntity.FLAG_DEMO, on);
        suit.playSuitSound(SoundEvents.NOTE_BLOCK_BIT.value(), 0.8F, on ? 1.6F : 0.8F);
        ctx.getSender().sendOverlayMessage(Component.translatable(
                on ? "message.mechasuits.demo_on" : "message.mechasuits.demo_off"));
    }

    private static void handleFireWeapon(FireWeapon pkt, CustomPayloadEvent.Context ctx) {
        MechaSuitEntity suit = pilotedSuit(ctx);
        // Firing is left entirely to SuitCombat, with the sender passed as the shooter.
        if (suit != null && ctx.getSender() != null) SuitCombat.fire(suit, ctx.getSender());
    }

    private static void handleToggleShield(ToggleShield pkt, CustomPayloadEvent.Context ctx) {
        MechaSuitEntity suit = pilotedSuit(ctx);
        if (suit == null || ctx.getSender() == null) return;
        // Turning the shield off always works; turning it on needs a maximum shield above 0,
        // otherwise the pilot gets a message.
        if (suit.hasFlag(MechaSuitEntity.FLAG_SHIELD)) {
            suit.setFlag(MechaSuitEntity.FLAG_SHIELD, false);
        } else if (suit.getMaxShield() > 0) {
            suit.setFlag(MechaSuitEntity.FLAG_SHIELD, true);
            suit.playSuitSound(SoundEvents.BEACON_ACTIVATE, 0.6F, 1.4F);
        } else {
            ctx.getSender().sendOverlayMessage(Component.translatable("message.mechasuits.no_shield"));
        }
    }

    private static void handleLockTarget(LockTarget pkt, CustomPayloadEvent.Context ctx) {
        MechaSuitEntity suit = pilotedSuit(ctx);
        // Target locking is passed to SuitCombat, which chooses the next target.
        if (suit != null && ctx.getSender() != null) SuitCombat.cycleLockTarget(suit, ctx.getSender());
    }

    private static void handleScanner(Scanner pkt, CustomPayloadEvent.Context ctx) {
        MechaSuitEntity suit = pilotedSuit(ctx);
        // Scanning is passed to SuitMining with the sender, who receives the results.
        if (suit != null && ctx.getSender() != null) SuitMining.scan(suit, ctx.getSender());
    }

    private static void handleToggleAreaMining(ToggleAreaMining pkt, CustomPayloadEvent.Context ctx) {
        MechaSuitEntity suit = pilotedSuit(ctx);
        if (suit == null || ctx.getSender() == null) return;
        // Flips area mining and reports the new state in the overlay.
        boolean on = !suit.hasFlag(MechaSuitEntity.FLAG_AREA_MINING);
        suit.setFlag(MechaSuitEntity.FLAG_AREA_MINING, on);
        ctx.getSender().sendOverlayMessage(Component.translatable(
                on ? "message.mechasuits.area_on" : "message.mechasuits.area_off"));
    }

    private static void handleMobility(Mobility pkt, CustomPayloadEvent.Context ctx) {
        MechaSuitEntity suit = pilotedSuit(ctx);
        // The action byte is passed on unchanged; SuitMobility decides what each value means.
        if (suit != null && ctx.getSender() != null) SuitMobility.handle(suit, ctx.getSender(), pkt.action());
    }

    private static void handleMiningLaser(MiningLaser pkt, CustomPayloadEvent.Context ctx) {
        MechaSuitEntity suit = pilotedSuit(ctx);
        // No sender check is needed here, because pilotedSuit already returns null without a
        // sender; the laser state comes straight from the packet.
        if (suit != null) SuitMining.setLaserActive(suit, pkt.active());
    }

    /**
     * Payload-less request records; their type alone tells the server what to do.
     */
    public record ExitSuit() {}
    public record ToggleThrusters() {}
    public record ToggleSupersonic() {}
    public record OpenConsole() {}
    public record CycleWeapon() {}
    public record FireWeapon() {}
    public record ToggleDemo() {}
    public record ToggleShield() {}
    public record LockTarget() {}
    public record Scanner() {}
    public record ToggleAreaMining() {}

    /**
     * The action is written as one signed byte, so values run from -128 to 127.
     */
    public record Mobility(byte action) {
        public static final StreamCodec<RegistryFriendlyByteBuf, Mobility> CODEC = StreamCodec.of(
                (buf, msg) -> buf.writeByte(msg.action), buf -> new Mobility(buf.readByte()));
    }

    /**
     * Carries the requested on or off state as a single boolean byte.
     */
    public record MiningLaser(boolean active) {
        public static final StreamCodec<RegistryFriendlyByteBuf, MiningLaser> CODEC = StreamCodec.of(
                (buf, msg) -> buf.writeBoolean(msg.active), buf -> new MiningLaser(buf.readBoolean()));
    }
}
