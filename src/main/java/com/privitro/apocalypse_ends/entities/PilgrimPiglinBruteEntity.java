/*
 * Defines a PiglinBrute subclass that holds a pilgrim axe enchanted to level 5 and adds an
 * axe-throw goal and a summon goal on top of the parent's goals. It shows a fixed name and can
 * apply two 40-tick effects after a melee hit lands.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.PilgrimPiglinBruteAxeThrowGoal;
import com.privitro.apocalypse_ends.entities.goals.PilgrimPiglinBruteSummonGoal;
import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class PilgrimPiglinBruteEntity extends PiglinBrute {

    public PilgrimPiglinBruteEntity(EntityType<? extends PiglinBrute> entityType, Level level) {
        super(entityType, level);
        // 装备附魔等级5的斧头
        ItemStack axe = new ItemStack(ModItems.PILGRIM_AXE.get());
        axe.m_41663_(Enchantments.f_44977_, 5);
        this.m_8061_(EquipmentSlot.MAINHAND, axe);
    }

    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        ItemStack axe = new ItemStack(ModItems.PILGRIM_AXE.get());
        axe.m_41663_(Enchantments.f_44977_, 5);
        this.m_8061_(EquipmentSlot.MAINHAND, axe);
    }

    /**
     * Always returns false, whatever the parent's version would return.
     */
    public boolean m_34666_() {
        return false;
    }

    /**
     * 注册AI目标
     */
    @Override
    public void m_8099_() {
        // The parent's goals are registered first, then the two extra goals at priorities 1 and 2.
        super.m_8099_();
        // 斧头远程攻击
        this.f_21345_.m_25352_(1, new PilgrimPiglinBruteAxeThrowGoal(this));
        // 召唤技能
        this.f_21345_.m_25352_(2, new PilgrimPiglinBruteSummonGoal(this));
    }

    /**
     * 设置自定义名字
     */
    @Override
    public Component m_7755_() {
        return Component.m_237113_("朝圣猪灵蛮兵");
    }

    /**
     * 属性设置
     */
    public static AttributeSupplier.Builder m_35075_() {
        // Starts from the parent's builder and overrides five attribute values.
        return PiglinBrute.m_35075_()
                .m_22268_(Attributes.f_22276_, 70.0)
                .m_22268_(Attributes.f_22284_, 15.0)
                .m_22268_(Attributes.f_22281_, 40.0)
                .m_22268_(Attributes.f_22279_, 0.35)
                .m_22268_(Attributes.f_22277_, 35.0);
    }

    /**
     * 攻击时有概率给目标施加负面效果
     */
    @Override
    public boolean m_7327_(Entity entity) {
        boolean hit = super.m_7327_(entity);
        // Effects are tried only when the hit landed and the entity is living.
        if (hit && entity instanceof LivingEntity livingEntity) {
            // 60% of such hits apply both effects for 40 ticks each with amplifier 10.
            if (this.f_19796_.m_188501_() < 0.6F) {
                livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 10));
                livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 10));
            }
        }
        return hit;
    }
}
