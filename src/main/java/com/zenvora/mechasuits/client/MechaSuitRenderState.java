/*
 * Per-frame snapshot of suit data that renderers fill in extractRenderState and
 * MechaSuitModel.setupAnim reads to choose part visibility and pose. It holds only plain mutable
 * fields with no logic.
 */
package com.zenvora.mechasuits.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class MechaSuitRenderState extends LivingEntityRenderState {

    public byte suitState;
    public float hatchOpen;
    public boolean flying;
    public boolean boosting;
    public boolean hovering;
    public boolean hasPilot;
    public float speed;
    public float forwardSpeed;
    public float smoothLean;
    public int weaponMode;
    public int suitColor;
    public byte finish;
    public byte helmetStyle;
    public float punchSwing;
}
