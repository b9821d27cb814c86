// Stand-in for Minecraft's RegistryFriendlyByteBuf: only what Mecha Suits uses (see README).
package net.minecraft.network;

/**
 * Holds no registry access, which Minecraft's buffer carries.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {}
