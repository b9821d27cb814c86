/*
 * Charges nearby mecha suits from a block. serverTick runs each tick, finds suits within three
 * blocks, and adds energy to any that are not full. The station variant needs fuel, stored as
 * burnTicks through addFuel and spent one per tick while it charges anything. The pad variant runs
 * without fuel at a lower rate. Particles and a sound are spaced out by game-time modulo, and
 * burnTicks is saved and loaded under the BurnTicks key.
 */
package com.zenvora.mechasuits.block;

import com.zenvora.mechasuits.MechaSuits;
import com.zenvora.mechasuits.entity.MechaSuitEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public class ChargerBlockEntity extends BlockEntity {

    /**
     * Energy added per tick to each suit that is not full: the fuelled station gives 60 and the
     * pad gives 8.
     */
    public static final int STATION_CHARGE_PER_TICK = 60;
    public static final int PAD_CHARGE_PER_TICK = 8;
    public static final double RANGE = 3.0;

    private final boolean requiresFuel;
    private int burnTicks = 0;

    public ChargerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, boolean requiresFuel) {
        super(type, pos, state);
        this.requiresFuel = requiresFuel;
    }

    public static ChargerBlockEntity station(BlockPos pos, BlockState state) {
        return new ChargerBlockEntity(MechaSuits.CHARGING_STATION_BE.get(), pos, state, true);
    }

    public static ChargerBlockEntity pad(BlockPos pos, BlockState state) {
        return new ChargerBlockEntity(MechaSuits.CHARGING_PAD_BE.get(), pos, state, false);
    }

    /**
     * Refuses pads, and stations already holding over 200,000 ticks. The cap is checked before
     * adding, so 199,999 plus 1,600 is accepted as 201,599 and the next call is refused.
     * setChanged marks the block so the new total is saved.
     */
    public boolean addFuel(int ticks) {
        if (!requiresFuel || burnTicks > 200_000) {
            return false;
        }
        burnTicks += ticks;
        setChanged();
        return true;
    }

    public boolean isBurning() {
        return burnTicks > 0;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ChargerBlockEntity charger) {
        // Pads are always powered; stations only while fuel remains.
        boolean powered = !charger.requiresFuel || charger.burnTicks > 0;
        if (!powered) {
            return;
        }

        // The unit block box grown by 3 on every side gives a 7x7x7 search region centred on the
        // charger.
        AABB box = new AABB(pos).inflate(RANGE, RANGE, RANGE);
        List<MechaSuitEntity> suits = level.getEntitiesOfClass(MechaSuitEntity.class, box);
        boolean charging = false;
        int rate = charger.requiresFuel ? STATION_CHARGE_PER_TICK : PAD_CHARGE_PER_TICK;
        for (MechaSuitEntity suit : suits) {
            // Full suits are skipped and do not set charging, so a station next to only full suits
            // burns no fuel.
            if (suit.getEnergy() < suit.getMaxEnergy()) {
                suit.addEnergy(rate);
                charging = true;
                if (level instanceof ServerLevel server && level.getGameTime() % 8 == 0) {
                    server.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                            suit.getX(), suit.getY() + 1.0, suit.getZ(),
                            3, 0.35, 0.7, 0.35, 0.02);
                }
            }
        }

        if (charging && level.getGameTime() % 40 == 0) {
            level.playSound(null, pos, SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 0.5F,
                    charger.requiresFuel ? 0.8F : 1.2F);
        }

        if (charger.requiresFuel) {
            if (charging) {
                // Only one burn tick is spent per charging tick, however many suits are in range.
                charger.burnTicks--;
                charger.setChanged();
                if (level instanceof ServerLevel server && level.getGameTime() % 10 == 0) {
                    server.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                            pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                            2, 0.25, 0.2, 0.25, 0.01);
                }
            }
        } else if (charging && level instanceof ServerLevel server && level.getGameTime() % 20 == 0) {
            server.sendParticles(ParticleTypes.END_ROD,
                    pos.getX() + 0.5, pos.getY() + 0.4, pos.getZ() + 0.5,
                    1, 0.2, 0.1, 0.2, 0.005);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("BurnTicks", burnTicks);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A save without the key loads as 0, which is an unfuelled station.
        burnTicks = input.getIntOr("BurnTicks", 0);
    }
}
