// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.AxeItem (no registry serves the host).
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float damage, float speed, Item.Properties p) { super(damage, speed, tier, net.minecraft.tags.BlockTags.f_144280_, p); }
}
