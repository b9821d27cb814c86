// Stand-in for Minecraft's EntityDataAccessor: only what Mecha Suits uses (see README).
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
