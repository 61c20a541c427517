// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ShovelItem (no registry serves the host).
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float damage, float speed, Item.Properties p) { super(damage, speed, tier, net.minecraft.tags.BlockTags.f_144283_, p); }
}
