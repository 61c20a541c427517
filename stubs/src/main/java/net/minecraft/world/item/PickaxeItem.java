// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.PickaxeItem (no registry serves the host).
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, int damage, float speed, Item.Properties p) { super(damage, speed, tier, net.minecraft.tags.BlockTags.f_144282_, p); }
}
