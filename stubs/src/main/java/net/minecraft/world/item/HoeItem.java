// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.HoeItem (no registry serves the host).
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, int damage, float speed, Item.Properties p) { super(damage, speed, tier, net.minecraft.tags.BlockTags.f_144281_, p); }
}
