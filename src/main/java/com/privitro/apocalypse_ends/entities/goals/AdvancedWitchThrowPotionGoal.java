package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.AdvancedWitchEntity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.phys.Vec3;

public class AdvancedWitchThrowPotionGoal extends Goal {
    private final AdvancedWitchEntity witch;
    private LivingEntity target;

    public AdvancedWitchThrowPotionGoal(AdvancedWitchEntity witch) {
        this.witch = witch;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity currentTarget = this.witch.m_5448_();
        if (currentTarget != null && currentTarget.m_6084_()) {
            this.target = currentTarget;
            return true;
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_();
    }

    @Override
    public void m_8056_() {
    }

    @Override
    public void m_8041_() {
        this.target = null;
    }

    @Override
    public void m_8037_() {
        if (this.target == null) {
            return;
        }

        if (this.witch.m_21574_().m_148306_(this.target)) {
            if (this.witch.m_217043_().m_188501_() < 0.05F) {
                throwPotion();
            }
        }
    }

    private void throwPotion() {
        // Create a potion item
        ItemStack potionStack = new ItemStack(Items.f_42736_);

        // Set the potion type chosen for the target
        PotionUtils.m_43549_(potionStack, this.witch.getPotionForTarget(this.target));

        // Create a thrown potion
        ThrownPotion thrownPotion = new ThrownPotion(this.witch.m_9236_(), this.witch);
        thrownPotion.m_37446_(potionStack);

        // Set position slightly above the witch
        thrownPotion.m_6034_(
                this.witch.m_20185_(),
                this.witch.m_20186_() + 1.0,
                this.witch.m_20189_());

        // Calculate throw direction
        Vec3 direction = this.target.m_20182_().m_82546_(this.witch.m_20182_()).m_82541_();

        // Apply velocity (moderate throw strength)
        thrownPotion.m_20256_(direction.m_82490_(0.75));

        // Add a slight random spread to avoid perfect shots
        RandomSource random = this.witch.m_217043_();
        thrownPotion.m_20256_(thrownPotion.m_20184_().m_82520_(
                (random.m_188501_() - 0.5F) * 0.1F,
                (random.m_188501_() - 0.5F) * 0.1F,
                (random.m_188501_() - 0.5F) * 0.1F));

        // Add the potion to the world
        this.witch.m_9236_().m_7967_(thrownPotion);

        // When the target is an ally, the witch also drinks a beneficial potion itself.
        if (this.witch.isAlly(this.target)) {
            this.witch.drinkBeneficialPotion();
        }
    }
}
