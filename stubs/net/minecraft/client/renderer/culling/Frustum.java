// Stand-in for Minecraft's Frustum: only what Mecha Suits uses (see README).
package net.minecraft.client.renderer.culling;

/** Everything is in view: the stand-in draws nothing on a real screen. */
public class Frustum {}
