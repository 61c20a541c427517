/*
 * Holds one entity's current and maximum mana as two ints, keeps current mana between zero and the
 * maximum in each setter and adjustment, and saves or restores both values through a compound tag
 * under the keys "mana" and "maxMana".
 */
package com.privitro.apocalypse_ends.capabilities;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

public class ManaCapabilityImpl implements ManaCapability, INBTSerializable<CompoundTag> {
    private int mana = 0;
    private int maxMana = 0; // 默认最大法力为0
    
    @Override
    public int getMana() {
        return mana;
    }
    
    @Override
    public void setMana(int mana) {
        // Clamps to 0..maxMana, so with maxMana 10, setMana(15) stores 10 and setMana(-3) stores
        // 0; because maxMana starts at 0, any call made before setMaxMana stores 0.
        this.mana = Math.max(0, Math.min(mana, maxMana));
    }
    
    @Override
    public int getMaxMana() {
        return maxMana;
    }
    
    @Override
    public void setMaxMana(int maxMana) {
        this.maxMana = maxMana;
        // 确保当前法力不超过最大法力
        if (this.mana > this.maxMana) {
            this.mana = this.maxMana;
        }
    }
    
    @Override
    public void consumeMana(int amount) {
        // Floors at zero only, so with 5 mana, consumeMana(8) leaves 0.
        this.mana = Math.max(0, this.mana - amount);
    }
    
    @Override
    public void regenerateMana(int amount) {
        this.mana = Math.min(this.maxMana, this.mana + amount);
    }
    
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128405_("mana", mana);
        nbt.m_128405_("maxMana", maxMana);
        return nbt;
    }
    
    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Restores both values as stored, with no clamping of mana against maxMana.
        this.mana = nbt.m_128451_("mana");
        this.maxMana = nbt.m_128451_("maxMana");
    }
}
