package com.zenvora.mechasuits.item;

import com.zenvora.mechasuits.upgrade.UpgradeType;

import net.minecraft.world.item.Item;

/** A module item for one upgrade type. */
public class UpgradeItem extends Item {

    /**
     * The upgrade type this item fills. SuitConsoleMenu accepts it only in the slot whose index is
     * this type's ordinal.
     */
    public final UpgradeType type;

    public UpgradeItem(UpgradeType type, Properties props) {
        super(props);
        this.type = type;
    }
}
