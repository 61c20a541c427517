// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.alchemy.PotionUtils (no registry serves the host).
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    public static List<MobEffectInstance> m_43547_(ItemStack stack) { return m_43566_(stack.m_41783_()); }
    public static List<MobEffectInstance> m_43566_(CompoundTag tag) {
        List<MobEffectInstance> out = new ArrayList<>(m_43577_(tag).m_43488_());
        m_43568_(tag, out);
        return out;
    }
    public static Potion m_43579_(ItemStack stack) { return m_43577_(stack.m_41783_()); }
    public static Potion m_43577_(CompoundTag tag) { return tag == null ? Potions.f_43598_ : Potion.m_43489_(tag.m_128461_("Potion")); }
    public static List<MobEffectInstance> m_43571_(ItemStack stack) { List<MobEffectInstance> out = new ArrayList<>(); m_43568_(stack.m_41783_(), out); return out; }
    public static void m_43568_(CompoundTag tag, List<MobEffectInstance> out) {
        if (tag == null || !tag.m_128425_("CustomPotionEffects", 9)) return;
        ListTag list = tag.m_128437_("CustomPotionEffects", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            MobEffect effect = null;
            // Entries here hold the effect's registry id as a string and only Duration and
            // Amplifier, with duration raised to at least 1; Minecraft 1.20.1 stores a numeric Id
            // plus flags such as Ambient and ShowParticles, so tags written by either are not read
            // alike.
            try { effect = BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation(e.m_128461_("Id"))); } catch (RuntimeException ex) { }
            if (effect != null) out.add(new MobEffectInstance(effect, Math.max(1, e.m_128451_("Duration")), e.m_128451_("Amplifier")));
        }
    }
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        if (potion == Potions.f_43598_) { stack.m_41749_("Potion"); return stack; }
        ResourceLocation key = BuiltInRegistries.f_256980_.m_7981_(potion);
        stack.m_41784_().m_128359_("Potion", key == null ? "minecraft:empty" : key.toString());
        return stack;
    }
    public static ItemStack m_43552_(ItemStack stack, List<MobEffectInstance> effects) {
        if (effects.isEmpty()) return stack;
        CompoundTag tag = stack.m_41784_();
        ListTag list = tag.m_128437_("CustomPotionEffects", 9);
        for (MobEffectInstance inst : effects) {
            CompoundTag e = new CompoundTag();
            e.m_128359_("Id", String.valueOf(BuiltInRegistries.f_256974_.m_7981_(inst.m_19544_())));
            e.m_128405_("Amplifier", inst.m_19564_());
            e.m_128405_("Duration", inst.m_19557_());
            list.add(e);
        }
        tag.m_128365_("CustomPotionEffects", list);
        return stack;
    }
}
