/*
 * Declares every game object the mod adds (items, blocks, entity types, block entities, a menu, a
 * data component and a creative tab) and registers each one through a deferred register. Static
 * initialization only hands each register a supplier. The object itself is built later, when the
 * registry fires, so suppliers that call get() on another entry (block items, the spawn egg, block
 * entity types, the tab) need that entry to exist by then. The constructor attaches all seven
 * registers to the mod bus, adds the attribute listener for the two living entity types, and then
 * starts networking and the runtime event handlers.
 */
package com.zenvora.mechasuits;

import com.zenvora.mechasuits.block.ChargerBlockEntity;
import com.zenvora.mechasuits.block.ChargingPadBlock;
import com.zenvora.mechasuits.block.ChargingStationBlock;
import com.zenvora.mechasuits.entity.MechaMiniEntity;
import com.zenvora.mechasuits.entity.MechaSuitEntity;
import com.zenvora.mechasuits.entity.MissileEntity;
import com.zenvora.mechasuits.entity.RepulsorBolt;
import com.zenvora.mechasuits.item.BatteryItem;
import com.zenvora.mechasuits.item.MechaSuitItem;
import com.zenvora.mechasuits.item.UpgradeItem;
import com.zenvora.mechasuits.menu.SuitConsoleMenu;
import com.zenvora.mechasuits.network.Network;
import com.zenvora.mechasuits.upgrade.SuitTier;
import com.zenvora.mechasuits.upgrade.UpgradeType;
import com.mojang.logging.LogUtils;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * <p>Common entry point — boots the mod and wires all registries via
 * {@code DeferredRegister} on the MOD bus. Runtime event handlers live in
 * {@linkplain SuitEvents}.</p>
 */
@Mod(MechaSuits.MODID)
public final class MechaSuits {
    public static final String MODID = "mechasuits";

    public static final Logger LOGGER = LogUtils.getLogger();

    /** Items, blocks, entities, block entities, menus, components, tabs. */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MODID);
    /**
     * Data components and creative tabs are created from vanilla registry keys, while the other
     * registers use the ForgeRegistries handles.
     */
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /** Persistent, network-synchronized custom-data component holding suit data. */
    public static final RegistryObject<DataComponentType<CustomData>> SUIT_DATA = COMPONENTS.register("suit_data",
            () -> DataComponentType.<CustomData>builder()
                    .persistent(CustomData.CODEC)
                    .networkSynchronized(CustomData.STREAM_CODEC)
                    .build());

    // ---------------------------------------------------------------- materials

    public static final RegistryObject<Item> MECHA_PLATING = ITEMS.register("mecha_plating",
            () -> new Item(new Item.Properties().setId(ITEMS.key("mecha_plating"))));
    public static final RegistryObject<Item> MECHA_CORE = ITEMS.register("mecha_core",
            () -> new Item(new Item.Properties().setId(ITEMS.key("mecha_core"))));
    /**
     * The frame stacks to one, unlike the other materials, which keep the default stack size.
     */
    public static final RegistryObject<Item> EXO_FRAME = ITEMS.register("exo_frame",
            () -> new Item(new Item.Properties().setId(ITEMS.key("exo_frame")).stacksTo(1)));
    public static final RegistryObject<Item> MECHA_PARTS = ITEMS.register("mecha_parts",
            () -> new Item(new Item.Properties().setId(ITEMS.key("mecha_parts"))));
    public static final RegistryObject<Item> MECHA_UPGRADE_TEMPLATE = ITEMS.register("mecha_upgrade_template",
            () -> new Item(new Item.Properties().setId(ITEMS.key("mecha_upgrade_template")).rarity(Rarity.RARE)));

    // ---------------------------------------------------------------- suit items

    public static final Map<SuitTier, RegistryObject<Item>> SUIT_ITEMS = new EnumMap<>(SuitTier.class);
    static {
        // Builds one item name per tier: IRON keeps the bare name mecha_suit, and any other tier
        // gets its id followed by _mecha_suit, so there is exactly one registry name per tier.
        for (SuitTier tier : SuitTier.VALUES) {
            final String name = tier == SuitTier.IRON ? "mecha_suit" : tier.id + "_mecha_suit";
            // COPPER is uncommon, IRON is rare, and every remaining tier falls to the default
            // branch and is epic.
            final Rarity rarity = switch (tier) {
                case COPPER -> Rarity.UNCOMMON;
                case IRON -> Rarity.RARE;
                default -> Rarity.EPIC;
            };
            Item.Properties props = new Item.Properties().setId(ITEMS.key(name)).stacksTo(1).rarity(rarity);
            // fireResistant returns the properties it configures, so the result is reassigned to
            // props before it is handed to the factory.
            if (tier == SuitTier.NETHERITE) props = props.fireResistant();
            // Each tier gets its own SuitFactory, which carries that tier and its finished
            // properties, and the map keeps the returned handle by tier.
            SUIT_ITEMS.put(tier, ITEMS.register(name, new SuitFactory(tier, props)));
        }
    }
    /**
     * Reads the map filled by the static block above, so this field must stay declared after that
     * block or it would be null; the tab icon uses it.
     */
    public static final RegistryObject<Item> MECHA_SUIT_ITEM = SUIT_ITEMS.get(SuitTier.IRON);
    /**
     * The suit entity is fire immune, is tracked within a range of 10 and is updated every 2
     * ticks. Its ResourceKey path repeats the register name mecha_suit, so the two must change
     * together.
     */
    public static final RegistryObject<EntityType<MechaSuitEntity>> MECHA_SUIT_TYPE = ENTITIES.register("mecha_suit",
            () -> EntityType.Builder.<MechaSuitEntity>of(MechaSuitEntity::new, MobCategory.MISC)
                    .noLootTable()
                    .sized(0.85f, 2.15f)
                    .eyeHeight(1.88f)
                    .clientTrackingRange(10)
                    .updateInterval(2)
                    .fireImmune()
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath(MODID, "mecha_suit"))));

    /** Supplier that builds the suit item for one tier with its own properties. */
    private record SuitFactory(SuitTier tier, Item.Properties properties) implements Supplier<Item> {
        /**
         * Builds a new MechaSuitItem on each call, reusing the properties captured when the tier's
         * factory was created.
         */
        @Override public Item get() { return new MechaSuitItem(tier, properties); }
    }

    // ---------------------------------------------------------------- upgrades

    public static final Map<UpgradeType, RegistryObject<Item>> UPGRADE_ITEMS = new EnumMap<>(UpgradeType.class);
    static {
        // Registers one upgrade item per UpgradeType, named from the type's id plus _upgrade and
        // stacking to 3. The lambda captures this iteration's t and name.
        for (UpgradeType t : UpgradeType.VALUES) {
            final String name = t.id + "_upgrade";
            UPGRADE_ITEMS.put(t, ITEMS.register(name, () -> new UpgradeItem(t,
                    new Item.Properties().setId(ITEMS.key(name)).stacksTo(3))));
        }
    }

    /**
     * Batteries stack to 16.
     */
    public static final RegistryObject<Item> BATTERY = ITEMS.register("battery",
            () -> new BatteryItem(new Item.Properties().setId(ITEMS.key("battery")).stacksTo(16)));
    public static final RegistryObject<Item> ENERGY_BOLT =
            ITEMS.register("energy_bolt", () -> new Item(new Item.Properties().setId(ITEMS.key("energy_bolt"))));
    public static final RegistryObject<Item> MISSILE =
            ITEMS.register("missile", () -> new Item(new Item.Properties().setId(ITEMS.key("missile"))));

    /**
     * A small projectile, 0.25 by 0.25, tracked within a range of 4 and updated every 10 ticks; it
     * has no loot table.
     */
    public static final RegistryObject<EntityType<RepulsorBolt>> REPULSOR_BOLT_TYPE = ENTITIES.register("repulsor_bolt",
            () -> EntityType.Builder.<RepulsorBolt>of(RepulsorBolt::new, MobCategory.MISC)
                    .noLootTable().sized(0.25f, 0.25f).clientTrackingRange(4).updateInterval(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath(MODID, "repulsor_bolt"))));

    /**
     * Unlike the other entity types, this one sets no noLootTable and is in the MONSTER category.
     * It has attributes, so onEntityAttributes must list it.
     */
    public static final RegistryObject<EntityType<MechaMiniEntity>> MECHA_MINI_TYPE = ENTITIES.register("mecha_mini",
            () -> EntityType.Builder.of(MechaMiniEntity::new, MobCategory.MONSTER)
                    .sized(0.5f, 0.95f).eyeHeight(0.82f).clientTrackingRange(8)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath(MODID, "mecha_mini"))));
    /**
     * The egg calls MECHA_MINI_TYPE.get() inside its supplier, so the entity type must already be
     * built when this item is created.
     */
    public static final RegistryObject<Item> MECHA_MINI_SPAWN_EGG =
            ITEMS.register("mecha_mini_spawn_egg", () -> new SpawnEggItem(
                    new Item.Properties().setId(ITEMS.key("mecha_mini_spawn_egg")).spawnEgg(MECHA_MINI_TYPE.get())));

    /**
     * Tracked within a range of 6 and updated every 5 ticks. It shares the name missile with the
     * MISSILE item, but in a different registry.
     */
    public static final RegistryObject<EntityType<MissileEntity>> MISSILE_TYPE = ENTITIES.register("missile",
            () -> EntityType.Builder.<MissileEntity>of(MissileEntity::new, MobCategory.MISC)
                    .noLootTable().sized(0.3f, 0.3f).clientTrackingRange(6).updateInterval(5)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath(MODID, "missile"))));

    // ---------------------------------------------------------------- chargers

    public static final RegistryObject<Block> CHARGING_STATION = BLOCKS.register("charging_station",
            () -> new ChargingStationBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("charging_station")).mapColor(MapColor.METAL)
                    .strength(3.0f).sound(SoundType.METAL).requiresCorrectToolForDrops()
                    .lightLevel(state -> 9)));
    /**
     * The item places CHARGING_STATION and takes its description from the block's translation key
     * through useBlockDescriptionPrefix.
     */
    public static final RegistryObject<Item> CHARGING_STATION_ITEM = ITEMS.register("charging_station",
            () -> new BlockItem(CHARGING_STATION.get(), new Item.Properties().setId(ITEMS.key("charging_station"))
                    .useBlockDescriptionPrefix()));
    /**
     * The pad is softer than the station (2.0 against 3.0) and emits light level 6 instead of 9.
     */
    public static final RegistryObject<Block> CHARGING_PAD = BLOCKS.register("charging_pad",
            () -> new ChargingPadBlock(BlockBehaviour.Properties.of()
                    .setId(BLOCKS.key("charging_pad")).mapColor(MapColor.METAL)
                    .strength(2.0f).sound(SoundType.METAL).requiresCorrectToolForDrops()
                    .lightLevel(state -> 6)));
    public static final RegistryObject<Item> CHARGING_PAD_ITEM = ITEMS.register("charging_pad",
            () -> new BlockItem(CHARGING_PAD.get(), new Item.Properties().setId(ITEMS.key("charging_pad"))
                    .useBlockDescriptionPrefix()));
    /**
     * The station and the pad share the ChargerBlockEntity class but use different factories,
     * station and pad. Each type is valid only on its own block.
     */
    public static final RegistryObject<BlockEntityType<ChargerBlockEntity>> CHARGING_STATION_BE =
            BLOCK_ENTITIES.register("charging_station", () -> new BlockEntityType<>(ChargerBlockEntity::station, Set.of(CHARGING_STATION.get())));
    public static final RegistryObject<BlockEntityType<ChargerBlockEntity>> CHARGING_PAD_BE =
            BLOCK_ENTITIES.register("charging_pad", () -> new BlockEntityType<>(ChargerBlockEntity::pad, Set.of(CHARGING_PAD.get())));
    /**
     * IForgeMenuType.create gives SuitConsoleMenu a constructor that also receives the extra
     * buffer the server sends when the menu opens.
     */
    public static final RegistryObject<MenuType<SuitConsoleMenu>> SUIT_CONSOLE_MENU =
            MENUS.register("suit_console", () -> IForgeMenuType.create(SuitConsoleMenu::new));

    /**
     * The tab lists entries in the order they are accepted below, using the iron suit as its icon.
     */
    public static final RegistryObject<CreativeModeTab> MECHA_TAB = CREATIVE_MODE_TABS.register("mecha_tab",
            () -> CreativeModeTab.builder().title(Component.translatable("itemGroup.mechasuits"))
                    .icon(() -> MECHA_SUIT_ITEM.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        output.accept(MECHA_PLATING.get());
                        output.accept(MECHA_CORE.get());
                        output.accept(MECHA_PARTS.get());
                        output.accept(EXO_FRAME.get());
                        output.accept(MECHA_UPGRADE_TEMPLATE.get());
                        // Iterating VALUES means a new tier or upgrade type shows up in the tab
                        // without editing this list, as long as it is registered above.
                        for (SuitTier t : SuitTier.VALUES) output.accept(SUIT_ITEMS.get(t).get());
                        for (UpgradeType t : UpgradeType.VALUES) output.accept(UPGRADE_ITEMS.get(t).get());
                        output.accept(BATTERY.get());
                        output.accept(CHARGING_STATION_ITEM.get());
                        output.accept(CHARGING_PAD_ITEM.get());
                        output.accept(MECHA_MINI_SPAWN_EGG.get());
                    }).build());

    // ---------------------------------------------------------------- bootstrap

    public MechaSuits(FMLJavaModLoadingContext context) {
        // Each deferred register must be attached to this bus during construction, or its entries
        // are never created.
        BusGroup modBus = context.getModBusGroup();
        ITEMS.register(modBus);
        BLOCKS.register(modBus);
        ENTITIES.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
        COMPONENTS.register(modBus);
        CREATIVE_MODE_TABS.register(modBus);
        // Living entity types need attribute sets supplied through this event before they can be
        // spawned, so the listener is added alongside the registers.
        EntityAttributeCreationEvent.getBus(modBus).addListener(MechaSuits::onEntityAttributes);
        Network.init();
        // Adds the attack and mount listeners, which turn an attack on a suit into an entry
        // attempt and block leaving a suit in some states.
        SuitEvents.register();
        LOGGER.info("Mecha Suits 2.0 loaded — suit up!");
    }

    /**
     * Supplies the attribute sets built by each entity class's createAttributes for the suit and
     * the mini; the other two entity types get none.
     */
    private static void onEntityAttributes(EntityAttributeCreationEvent event) {
        event.put(MECHA_SUIT_TYPE.get(), MechaSuitEntity.createAttributes().build());
        event.put(MECHA_MINI_TYPE.get(), MechaMiniEntity.createAttributes().build());
    }
}
