// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ArmorItem (no registry serves the host).
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorItem extends Item {
    private static final UUID[] ARMOR_MODIFIER_UUID = {UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"), UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"), UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"), UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")};
    protected final ArmorItem.Type f_265916_;
    protected final ArmorMaterial f_40350_;
    private final int defense;
    private final float toughness;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;
    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties p) {
        // No dispenser behaviour is registered here, unlike Minecraft, where a dispenser puts this
        // armour on a nearby entity.
        super(p.m_41499_(material.m_266425_(type)));
        this.f_40350_ = material; this.f_265916_ = type;
        this.defense = material.m_7366_(type); this.toughness = material.m_6651_();
        UUID id = ARMOR_MODIFIER_UUID[type.ordinal()];
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        b.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", defense, AttributeModifier.Operation.ADDITION));
        b.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", toughness, AttributeModifier.Operation.ADDITION));
        if (material.m_6649_() > 0) b.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", material.m_6649_(), AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = b.build();
    }
    public ArmorItem.Type m_266204_() { return f_265916_; }
    public EquipmentSlot m_40402_() { return f_265916_.m_266308_(); }
    public ArmorMaterial m_40401_() { return f_40350_; }
    public int m_40404_() { return defense; }
    public float m_40405_() { return toughness; }
    public int m_6473_() { return f_40350_.m_6646_(); }
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return slot == m_40402_() ? defaultModifiers : super.m_7167_(slot); }
    /** Right-click with a piece of armour: it is worn in its slot, and what was worn there comes into the hand. */
    @Override
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        ItemStack held = player.m_21120_(hand), worn = player.m_6844_(m_40402_());
        // Curse of Binding is not checked here; Minecraft refuses the swap when the worn piece has
        // it, and it also awards the item-used stat.
        if (ItemStack.m_41728_(held, worn)) return net.minecraft.world.InteractionResultHolder.m_19100_(held);
        player.m_8061_(m_40402_(), held.m_41777_());
        return net.minecraft.world.InteractionResultHolder.m_19092_(worn.m_41777_(), level.f_46443_);
    }
    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"), CHESTPLATE(EquipmentSlot.CHEST, "chestplate"), LEGGINGS(EquipmentSlot.LEGS, "leggings"), BOOTS(EquipmentSlot.FEET, "boots");
        private final EquipmentSlot slot;
        private final String name;
        Type(EquipmentSlot slot, String name) { this.slot = slot; this.name = name; }
        public EquipmentSlot m_266308_() { return slot; }
        public String m_266355_() { return name; }
    }
}
