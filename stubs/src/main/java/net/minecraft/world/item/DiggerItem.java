// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.DiggerItem (no registry serves the host).
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    protected final float speed;
    private final float attackDamageBaseline;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;
    private final TagKey<Block> blocks;
    public DiggerItem(float damage, float attackSpeed, Tier tier, TagKey<Block> blocks, Item.Properties p) {
        super(tier, p);
        this.blocks = blocks;
        this.speed = tier.m_6624_();
        this.attackDamageBaseline = damage + tier.m_6631_();
        this.defaultModifiers = ImmutableMultimap.of(
            Attributes.f_22281_, new AttributeModifier(SwordItem.BASE_ATTACK_DAMAGE_UUID, "Tool modifier", attackDamageBaseline, AttributeModifier.Operation.ADDITION),
            Attributes.f_22283_, new AttributeModifier(SwordItem.BASE_ATTACK_SPEED_UUID, "Tool modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
    }
    public boolean m_6813_(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, LivingEntity miner) {
        // The break callback is empty, so no equipment-break event is broadcast as in Minecraft.
        if (!level.f_46443_ && state.m_60800_(level, pos) != 0.0F) stack.m_41622_(1, miner, e -> {});
        return true;
    }
    /** The tier's speed on the blocks of its tag (mineable/…), and the right tool for their drops. */
    public float m_8102_(ItemStack stack, BlockState state) { return state.m_204336_(this.blocks) ? this.speed : 1.0F; }
    /**
     * Tests only the tag; Minecraft also refuses blocks that need a higher tier, such as obsidian
     * for an iron pickaxe.
     */
    public boolean m_8096_(BlockState state) { return state.m_204336_(this.blocks); }
    public float m_40983_() { return attackDamageBaseline; }
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { stack.m_41622_(2, attacker, e -> {}); return true; }
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? defaultModifiers : super.m_7167_(slot); }
}
