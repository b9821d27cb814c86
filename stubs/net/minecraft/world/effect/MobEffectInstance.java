// Stand-in for Minecraft's MobEffectInstance: only what Mecha Suits uses (see README).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
    }

    public Holder<MobEffect> getEffect() { return effect; }

    /** One tick of the effect; false once it has run out. */
    public boolean tick() {
        // A -1 duration ends on the first tick here; Minecraft treats it as infinite.
        return --duration > 0;
    }
}
