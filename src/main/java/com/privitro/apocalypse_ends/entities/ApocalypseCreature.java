/*
 * A Monster subclass that keeps its own health, attack damage, movement speed, display name,
 * special and elite flags, size and arm pose alongside its attributes. The three numeric setters
 * update both the field and the attribute that createAttributes registers for it. The flags, pose
 * and size are plain fields held for other code to read. m_7380_ writes all of these except the
 * arm pose under fixed keys, and m_7378_ restores each field only when its key is present.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class ApocalypseCreature extends Monster {
    // Custom attributes for developer customization
    private int customHealth = 20;
    private float customAttackDamage = 2.0F;
    private float customMovementSpeed = 0.25F;
    /**
     * Returned by m_7755_ only when m_8077_ is false, and saved under the key
     * ApocalypseCustomName.
     */
    private String customName = "Apocalypse Creature";
    private boolean isSpecial = false;
    private boolean isElite = false;
    /**
     * Public, and m_7380_ does not save it, so every newly built instance starts at CROSSED
     * whatever pose was set before saving.
     */
    public ApocalypseCreatureArmPose armPose = ApocalypseCreatureArmPose.CROSSED;
    /**
     * Only stored, saved and returned here; nothing else in this class reads it.
     */
    private int size = 1;
    
    public enum ApocalypseCreatureArmPose {
        CROSSED,
        ATTACKING,
        SPELLCASTING,
        DYING,
        SPELL_AND_WEAPON,
        BOW_AND_ARROW,
        CROSSBOW_HOLD,
        CROSSBOW_CHARGE,
        CROSSBOW_FIRE;
    }
    
    /**
     * When m_8077_ is true the parent's result is returned; otherwise a Component is built from
     * customName, so the stored string is shown.
     */
    @Override
    public Component m_7755_() {
        // If no custom name was explicitly set, use the default custom name
        if (this.m_8077_()) {
            // If a custom name was explicitly set, use the parent class behavior
            return super.m_7755_();
        }
        return net.minecraft.network.chat.Component.m_237113_(this.customName);
    }
    
    public ApocalypseCreature(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }
    
    public static AttributeSupplier.Builder createAttributes() {
        // The base values are 20 for f_22276_, 0.25 for f_22279_, 2 for f_22281_ and 35 for
        // f_22277_. The first three match the defaults of the health, speed and attack fields.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22277_, 35.0);
    }
    
    // Getters and setters for custom attributes
    public int getCustomHealth() {
        return customHealth;
    }
    
    public void setCustomHealth(int customHealth) {
        this.customHealth = customHealth;
        // The attribute base is changed before the value is passed to m_21153_. For example,
        // setCustomHealth(40) sets the field, the f_22276_ base and the m_21153_ value all to 40.
        this.m_21051_(Attributes.f_22276_).m_22100_(customHealth);
        this.m_21153_(customHealth);
    }
    
    public float getCustomAttackDamage() {
        return customAttackDamage;
    }
    
    public void setCustomAttackDamage(float customAttackDamage) {
        this.customAttackDamage = customAttackDamage;
        // Unlike setCustomHealth, this makes no follow-up call; only the field and the f_22281_
        // base change.
        this.m_21051_(Attributes.f_22281_).m_22100_(customAttackDamage);
    }
    
    public float getCustomMovementSpeed() {
        return customMovementSpeed;
    }
    
    public void setCustomMovementSpeed(float customMovementSpeed) {
        this.customMovementSpeed = customMovementSpeed;
        // Updates the f_22279_ base so that the stored field and the attribute hold the same
        // speed.
        this.m_21051_(Attributes.f_22279_).m_22100_(customMovementSpeed);
    }
    
    public boolean isSpecial() {
        return isSpecial;
    }
    
    public void setSpecial(boolean special) {
        this.isSpecial = special;
    }
    
    public boolean isElite() {
        return isElite;
    }
    
    public void setElite(boolean elite) {
        this.isElite = elite;
    }
    
    public ApocalypseCreatureArmPose getArmPose() {
        return armPose;
    }
    
    public void setArmPose(ApocalypseCreatureArmPose armPose) {
        this.armPose = armPose;
    }
    
    public int getSize() {
        return size;
    }
    
    public void setSize(int size) {
        this.size = size;
    }
    
    
    @Override
    public void m_7378_(net.minecraft.nbt.CompoundTag compound) {
        super.m_7378_(compound);
        // Each key is read only if it is present, so data saved without it leaves the field at its
        // current value, which is the default for a freshly built entity.
        if (compound.m_128441_("CustomHealth")) {
            this.customHealth = compound.m_128451_("CustomHealth");
        }
        if (compound.m_128441_("CustomAttackDamage")) {
            this.customAttackDamage = compound.m_128457_("CustomAttackDamage");
        }
        if (compound.m_128441_("CustomMovementSpeed")) {
            this.customMovementSpeed = compound.m_128457_("CustomMovementSpeed");
        }
        if (compound.m_128441_("ApocalypseCustomName")) {
            this.customName = compound.m_128461_("ApocalypseCustomName");
        }
        if (compound.m_128441_("IsSpecial")) {
            this.isSpecial = compound.m_128471_("IsSpecial");
        }
        if (compound.m_128441_("IsElite")) {
            this.isElite = compound.m_128471_("IsElite");
        }
        if (compound.m_128441_("Size")) {
            this.size = compound.m_128451_("Size");
        }
    }
    
    @Override
    public void m_7380_(net.minecraft.nbt.CompoundTag compound) {
        // The parent data is written first. These key names must match the ones read in m_7378_,
        // or the values come back as defaults.
        super.m_7380_(compound);
        compound.m_128405_("CustomHealth", this.customHealth);
        compound.m_128350_("CustomAttackDamage", this.customAttackDamage);
        compound.m_128350_("CustomMovementSpeed", this.customMovementSpeed);
        compound.m_128359_("ApocalypseCustomName", this.customName);
        compound.m_128379_("IsSpecial", this.isSpecial);
        compound.m_128379_("IsElite", this.isElite);
        // Size is written as an int under Size, which m_7378_ reads back with the same int read it
        // uses for CustomHealth.
        compound.m_128405_("Size", this.size);
    }
}
