// Stand-in for Minecraft's Player: only what Mecha Suits uses (see README).
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private ItemStack offhand = ItemStack.EMPTY;
    @Nullable public AbstractContainerMenu containerMenu;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getItem(inventory.selected) : offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else offhand = stack;
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    /** Drops a stack into the world at the player's feet. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        // throwRandomly is ignored and no motion is given, unlike Minecraft.
        ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    @Override
    public Component getName() {
        return Component.literal("Player");
    }

    /** The game's attack of an entity by this player: AttackEntityEvent first, which can cancel it. */
    public void attack(Entity target) {
        if (AttackEntityEvent.BUS.post(new AttackEntityEvent(this, target))) return;
        if (level() instanceof ServerLevel level) {
            // Only attack damage, unlike Minecraft, which adds criticals, knockback and attack
            // cooldown.
            target.hurtServer(level, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        }
    }

    /** The game's use of an entity by this player: the entity first, then the held item on a living one. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        InteractionResult result = target.interact(this, hand, getEyePosition().subtract(target.position()));
        if (result.consumesAction()) return result;
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && target instanceof LivingEntity living) {
            return stack.getItem().interactLivingEntity(stack, this, living, hand);
        }
        return InteractionResult.PASS;
    }
}
