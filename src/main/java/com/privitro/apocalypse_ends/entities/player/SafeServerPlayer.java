/*
 * Server-side player whose overrides pin several queries to fixed answers and turn several actions
 * into no-ops. Two float getters return 20, one status check returns true, another returns false,
 * and one attribute reads as 20. Calls that take a DamageSource are refused or ignored, and effect
 * additions are refused or dropped. Only MobEffects.f_19611_ is reported as present, backed by a
 * shared BMUtil instance.
 */
package com.privitro.apocalypse_ends.entities.player;

import com.privitro.apocalypse_ends.utils.BMUtil;
import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SafeServerPlayer extends ServerPlayer {
    public SafeServerPlayer(MinecraftServer p_9204_, ServerLevel p_9205_, GameProfile p_9206_) {
        super(p_9204_, p_9205_, p_9206_);
    }

    @Override
    public float m_21223_() {
        return 20;
    }

    @Override
    public float m_21233_() {
        return 20;
    }

    @Override
    public boolean m_6084_() {
        return true;
    }

    @Override
    public boolean m_21224_() {
        return false;
    }

    @Override
    public double m_21133_(Attribute p_21134_) {
        // Only Attributes.f_22276_ is pinned at 20; every other attribute falls through to the
        // inherited lookup, so those values can still change.
        if (p_21134_==Attributes.f_22276_){
            return 20;
        }
        return super.m_21133_(p_21134_);
    }

    @Override
    public boolean m_6469_(DamageSource p_21016_, float p_21017_) {
        return false;
    }

    @Override
    public void m_6475_(DamageSource p_21282_, float p_21283_) {

    }

    @Override
    public void m_6074_() {

    }

    @Override
    public boolean m_7292_(MobEffectInstance p_7293_) {
        return false;
    }

    @Override
    public void m_147215_(MobEffectInstance p_195065_, Entity p_195066_) {

    }

    @Override
    public boolean m_147207_(MobEffectInstance p_147208_, Entity p_147209_) {
        return false;
    }

    @Override
    public boolean m_21023_(MobEffect p_21024_) {
        // Compared by identity: true only for MobEffects.f_19611_, even though m_7292_ refuses
        // every effect that is offered.
        return p_21024_==MobEffects.f_19611_;
    }

    @Override
    public MobEffectInstance m_21124_(MobEffect p_21125_) {
        if (p_21125_==MobEffects.f_19611_){
            return BMUtil.SafeEffectMap.NIGHT_VISION;
        }
        return super.m_21124_(p_21125_);
    }

    @Override
    public void m_9231_() {

    }

    @Override
    public boolean m_9232_() {
        return false;
    }

    @Override
    public void m_147240_(double p_195052_, double p_195053_, double p_195054_) {

    }
}
