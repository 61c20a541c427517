package com.privitro.apocalypse_ends.entities;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ApocalypseDefendedEntity extends ApocalypseCreature {
    
    // Defense state NBT key
    public static final String DEFENSE_TAG = "apocalypse_defense";
    
    // Defense state
    public boolean defenseEnabled = true;
    
    public ApocalypseDefendedEntity(
            EntityType<? extends ApocalypseCreature> entityType,
            Level level) {
        super(entityType, level);
        
        // Default: enable defense
        enableDefense();
        
        // Keep gravity enabled
        this.m_20242_(false);
    }
    
    // ========== Defense Control ==========
    
    public void enableDefense() {
        this.defenseEnabled = true;
        this.getPersistentData().m_128379_(DEFENSE_TAG, true);
    }
    
    public void disableDefense() {
        this.defenseEnabled = false;
        this.getPersistentData().m_128379_(DEFENSE_TAG, false);
    }
    
    public boolean isDefenseEnabled() {
        return this.getPersistentData().m_128441_(DEFENSE_TAG)
                ? this.getPersistentData().m_128471_(DEFENSE_TAG)
                : this.defenseEnabled;
    }
    
    // ========== Health Display ==========
    
    /**
     * Get current health
     */
    public float getDisplayHealth() {
        return this.m_21223_();
    }
    
    /**
     * Get maximum health
     */
    public float getDisplayMaxHealth() {
        return this.m_21233_();
    }
    
    // ========== Immortality Logic ==========
    
    @Override
    public void m_6074_() {
        // If defense mode is enabled, completely prevent death
        if (isDefenseEnabled()) {
            return; // Reject death
        }
        
        super.m_6074_();
    }
    
    // Defense state does not affect damage (defense only affects immortality)
    
    @Override
    public void m_8119_() {
        // Keep gravity enabled
        this.m_20242_(false);
        
        if (isDefenseEnabled()) {
            // Extinguish fire
            this.m_20254_(0);
            
            this.m_252836_();
        }
        
        super.m_8119_();
    }
    
    // ========== Special Attributes ==========
    
    @Override
    public boolean m_6087_() {
        return true;
    }
    
    @Override
    public boolean m_20147_() {
        return false;
    }
    
    @Override
    public boolean m_6084_() {
        return super.m_6084_();
    }
    
    @Override
    public boolean m_6469_(DamageSource damagesource, float damageamount) {
        // Do not prevent damage, allow weapons to be used
        return super.m_6469_(damagesource, damageamount);
    }
}
