// Stand-in for Minecraft's EntityType: only what Mecha Suits uses, and the vanilla types its jobs meet (see README).
package net.minecraft.world.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * Creating a player throws here; Minecraft's player type has a factory that gives null.
     */
    public static final EntityType<Player> PLAYER = Builder.<Player>of((type, level) -> {
        throw new UnsupportedOperationException("players join, they are not spawned");
    }, MobCategory.MISC).sized(0.6f, 1.8f).eyeHeight(1.62f).build(vanilla("player"));
    public static final EntityType<Zombie> ZOMBIE = Builder.of(Zombie::new, MobCategory.MONSTER)
            .sized(0.6f, 1.95f).eyeHeight(1.74f).build(vanilla("zombie"));
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC)
            .sized(0.25f, 0.25f).build(vanilla("item"));

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final ResourceKey<EntityType<?>> key;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, boolean fireImmune, ResourceKey<EntityType<?>> key) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.key = key;
    }

    private static ResourceKey<EntityType<?>> vanilla(String name) {
        return ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public EntityDimensions getDimensions() { return dimensions; }
    public boolean fireImmune() { return fireImmune; }

    public Component getDescription() {
        return Component.translatable("entity." + key.location().getNamespace() + "." + key.location().getPath());
    }

    @Override
    public String toString() {
        return key.location().toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;
        private Float eyeHeight;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped here; Minecraft's type keeps it for spawning and mob caps.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public Builder<T> fireImmune() {
            this.fireImmune = true;
            return this;
        }

        /**
         * These three settings are dropped here; Minecraft's type keeps them for loot and client
         * tracking.
         */
        public Builder<T> noLootTable() { return this; }
        public Builder<T> clientTrackingRange(int chunks) { return this; }
        public Builder<T> updateInterval(int ticks) { return this; }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            float eye = eyeHeight != null ? eyeHeight : height * 0.85f;
            return new EntityType<>(factory, new EntityDimensions(width, height, eye), fireImmune, key);
        }
    }
}
