// Stand-in for Minecraft's client entry point: boots the mod as the game does and opens a world (see README).
package net.minecraft.client.main;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;

/**
 * The stand-in's launcher. It finds the @Mod class and the @Mod.EventBusSubscriber classes on the
 * class path, constructs the mod, fires the registries in the game's order, the attribute event,
 * the client's registration events and client setup, then opens an integrated world with one player.
 */
public final class Main {
    /** The game's registration order: blocks and entity types before items. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(Registries.DATA_COMPONENT_TYPE,
            Registries.BLOCK, Registries.ENTITY_TYPE, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU,
            Registries.CREATIVE_MODE_TAB);
    /** The floor of a new world: stone at this height, from -FLOOR_RADIUS to FLOOR_RADIUS. */
    public static final int FLOOR_Y = 63, FLOOR_RADIUS = 24;

    private static boolean booted;

    private Main() {}

    /**
     * Launch arguments are ignored here, while the game's entry point parses its launch options
     * from them.
     */
    public static void main(String[] args) throws Exception {
        boot();
        ServerLevel level = openWorld();
        Minecraft mc = Minecraft.getInstance();
        for (var registry : Registry.all().entrySet()) {
            System.out.println("registry " + registry.getKey() + ": " + registry.getValue().entries().keySet());
        }
        System.out.println("key mappings: " + mc.options.modKeyMappings.stream().map(KeyMapping::getName).toList());
        System.out.println("entity renderers: " + mc.getEntityRenderDispatcher().renderers.entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue().getClass().getSimpleName()).toList());
        System.out.println("GUI layers: " + mc.guiLayers.layers().keySet());
        System.out.println("world open: the player at " + mc.player.position() + " on " + level.getBlockState(
                mc.player.blockPosition().below()).getBlock().getName().getString());
    }

    /** Boots the mod once per process, as the game does at start. */
    public static synchronized void boot() throws Exception {
        if (booted) return;
        booted = true;
        List<Class<?>> mods = new ArrayList<>(), subscribers = new ArrayList<>();
        // Only class files in the class path's folders are seen, while Forge finds mods through
        // their jars' metadata.
        for (Class<?> c : scanClassPath()) {
            if (c.isAnnotationPresent(Mod.class)) mods.add(c);
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
        }
        if (mods.isEmpty()) throw new IllegalStateException("No @Mod class on the class path");
        BusGroup modBus = new BusGroup();
        for (Class<?> mod : mods) {
            Constructor<?> ctor = mod.getConstructor(FMLJavaModLoadingContext.class);
            ctor.newInstance(new FMLJavaModLoadingContext(modBus));
        }
        // Every subscriber is added whatever its Dist or bus settings, which Forge honours.
        for (Class<?> c : subscribers) subscribe(c);

        for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) {
            for (DeferredRegister<?> register : modBus.deferredRegisters) {
                if (register.getRegistryKey().equals(key)) register.fire();
            }
        }
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        EntityAttributeCreationEvent.getBus(modBus).post(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::put);

        Minecraft mc = Minecraft.getInstance();
        RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent(mc.options));
        Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();
        EntityRenderersEvent.RegisterLayerDefinitions.BUS.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        EntityRenderersEvent.RegisterRenderers.BUS.post(new EntityRenderersEvent.RegisterRenderers(providers));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(layers);
        providers.forEach((type, provider) -> mc.getEntityRenderDispatcher().renderers.put(type, provider.create(context)));
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        FMLClientSetupEvent.BUS.post(setup);
        setup.enqueuedWork().forEach(Runnable::run);
        AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent(mc.guiLayers));
    }

    /** A new integrated world with a stone floor and one player standing on it, shown by the client. */
    public static ServerLevel openWorld() {
        ServerLevel level = new ServerLevel();
        for (int x = -FLOOR_RADIUS; x <= FLOOR_RADIUS; x++) {
            for (int z = -FLOOR_RADIUS; z <= FLOOR_RADIUS; z++) {
                level.setBlockAndUpdate(new BlockPos(x, FLOOR_Y, z), Blocks.STONE.defaultBlockState());
            }
        }
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(0.5, FLOOR_Y + 1, 0.5);
        level.addFreshEntity(player);
        Minecraft mc = Minecraft.getInstance();
        mc.player = player;
        mc.level = new ClientLevel(level);
        mc.setScreen(null);
        mc.options.hideGui = false;
        KeyMapping.releaseAll();
        return level;
    }

    /** Adds each static @SubscribeEvent method of a subscriber class to its event's bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> subscriber) throws ReflectiveOperationException {
        for (Method m : subscriber.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            EventBus<Object> bus = (EventBus<Object>) m.getParameterTypes()[0].getField("BUS").get(null);
            bus.addListener(event -> {
                try {
                    m.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(m.toString(), e);
                }
            });
        }
    }

    /** Every class in the class path's folders, loaded but not initialised. */
    private static List<Class<?>> scanClassPath() throws IOException, URISyntaxException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Main.class.getClassLoader();
        Enumeration<URL> roots = loader.getResources("");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (!"file".equals(root.getProtocol())) continue;
            File dir = new File(root.toURI());
            List<File> files = new ArrayList<>();
            collect(dir, files);
            for (File f : files) {
                String name = dir.toPath().relativize(f.toPath()).toString();
                name = name.substring(0, name.length() - ".class".length()).replace(File.separatorChar, '.');
                if (!name.endsWith("module-info") && !name.endsWith("package-info")) classes.add(Class.forName(name, false, loader));
            }
        }
        return classes;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) collect(f, out);
            else if (f.getName().endsWith(".class")) out.add(f);
        }
    }
}
