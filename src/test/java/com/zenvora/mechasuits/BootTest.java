/*
 * Checks that loading the mod left its content registered, translated and wired into the client,
 * and that the creative tab lists the items in a fixed order. It reads the level and client that
 * the shared base prepares and compares them against exact counts and id lists. Adding, removing
 * or reordering an item, key or texture therefore means updating these lists.
 */
package com.zenvora.mechasuits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenvora.mechasuits.client.MechaMiniRenderer;
import com.zenvora.mechasuits.client.MechaSuitRenderer;
import com.zenvora.mechasuits.entity.MechaMiniEntity;
import com.zenvora.mechasuits.entity.MechaSuitEntity;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** J0, the start, and J1, the creative tab. */
class BootTest extends GameTest {

    @Test
    void bootRegistersTheModsContent() throws IllegalAccessException {
        // Reads every public field of the mod class by reflection and requires each registry entry
        // among them to resolve, naming the field if one does not.
        for (Field f : MechaSuits.class.getFields()) {
            if (f.get(null) instanceof RegistryObject<?> entry) assertNotNull(entry.get(), f.getName());
        }
        // 19 is two more than the 17 entries the tab check expects, so two registered items are
        // kept out of the tab.
        assertEquals(19, Registry.of(Registries.ITEM).entries().size());
        // An item whose hover name is still its translation key has no language entry; the check
        // fails on the first such item and names its id.
        Registry.of(Registries.ITEM).entries().forEach((id, item) -> assertNotEquals(
                item.getDefaultInstance().getHoverName().getString(), item.toString(), "untranslated " + id));
        // Both living types got their attributes: each can be created.
        assertInstanceOf(MechaSuitEntity.class, MechaSuits.MECHA_SUIT_TYPE.get().create(level));
        assertInstanceOf(MechaMiniEntity.class, MechaSuits.MECHA_MINI_TYPE.get().create(level));
        // The six mod key mappings must be registered in exactly this order.
        assertEquals(List.of("key.mechasuits.flight", "key.mechasuits.supersonic", "key.mechasuits.exit",
                        "key.mechasuits.console", "key.mechasuits.weapon_mode", "key.mechasuits.lock_on"),
                mc.options.modKeyMappings.stream().map(KeyMapping::getName).toList());
        // All four mod entity types need a renderer; the two projectile types use the stock
        // thrown-item renderer, which draws their default item.
        var renderers = mc.getEntityRenderDispatcher().renderers;
        assertInstanceOf(MechaSuitRenderer.class, renderers.get(MechaSuits.MECHA_SUIT_TYPE.get()));
        assertInstanceOf(MechaMiniRenderer.class, renderers.get(MechaSuits.MECHA_MINI_TYPE.get()));
        assertInstanceOf(ThrownItemRenderer.class, renderers.get(MechaSuits.REPULSOR_BOLT_TYPE.get()));
        assertInstanceOf(ThrownItemRenderer.class, renderers.get(MechaSuits.MISSILE_TYPE.get()));
        // The suit HUD must be registered as a GUI layer under exactly this id.
        assertTrue(mc.guiLayers.layers().containsKey(Identifier.fromNamespaceAndPath("mechasuits", "suit_hud")));
        // The five suit finishes and the console background must be on the classpath; a null
        // resource fails with that path as the message.
        for (String art : List.of("entity/mecha_suit/matte", "entity/mecha_suit/metallic", "entity/mecha_suit/chrome",
                "entity/mecha_suit/carbon", "entity/mecha_suit/rusty", "gui/suit_console")) {
            assertNotNull(getClass().getResource("/assets/mechasuits/textures/" + art + ".png"), art);
        }
    }

    @Test
    void creativeTabListsTheItemsInOrder() {
        // Maps each tab stack to its item's key, so count and order are checked together; the two
        // charger block items sit between the battery and the spawn egg.
        List<String> ids = MechaSuits.MECHA_TAB.get().getDisplayItems().stream().map(ItemStack::getItem)
                .map(Item::toString).toList();
        assertEquals(List.of("item.mechasuits.mecha_plating", "item.mechasuits.mecha_core", "item.mechasuits.mecha_parts",
                "item.mechasuits.exo_frame", "item.mechasuits.mecha_upgrade_template", "item.mechasuits.copper_mecha_suit",
                "item.mechasuits.mecha_suit", "item.mechasuits.diamond_mecha_suit", "item.mechasuits.netherite_mecha_suit",
                "item.mechasuits.thrusters_upgrade", "item.mechasuits.reactor_upgrade", "item.mechasuits.armor_upgrade",
                "item.mechasuits.systems_upgrade", "item.mechasuits.battery", "block.mechasuits.charging_station",
                "block.mechasuits.charging_pad", "item.mechasuits.mecha_mini_spawn_egg"), ids);
    }
}
