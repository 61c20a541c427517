/*
 * A Piglin variant that hunts players, fights back when hurt and hits hard in melee, with raised
 * health, armor, damage, speed and follow range. After the inherited goals are registered, it
 * swaps the first inherited nearest-target goal and melee goal for player-focused ones. On death
 * it adds ore, one fixed vanilla item, a chance at its held item and a chance at essence to the
 * inherited loot. On the server, handing it a PURPLE_LING_JIN_DIAMOND uses up one and spawns a
 * weighted random reward at its position.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public class PilgrimSpiritPigEntity extends Piglin {

    public PilgrimSpiritPigEntity(EntityType<? extends Piglin> type, Level level) {
        super(type, level);
        // The experience value is rolled once, at construction, as 300 plus 0 to 200, so each pig
        // keeps a fixed reward in that range; the null player plays no part in the roll.
        this.f_21364_ = getExperienceReward(null);
    }

    /**
     * The inherited setup must run first so that there are goals to find; each stream removes only
     * the first matching goal, not every match.
     */
    @Override
    public void m_8099_() {
        // Replace LivingEntity target with Player
        super.m_8099_();

        // Remove the first NearestAttackableTargetGoal
        this.f_21346_.m_25363_(this.f_21346_.m_148105_().stream()
                .filter(g -> g.m_26015_() instanceof NearestAttackableTargetGoal)
                .map(g -> g.m_26015_()).findFirst().orElse(null));

        // Prioritize Player
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Retaliation at priority 1 is checked before the priority 2 player search, since lower
        // numbers win in the goal selector.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));

        // Attack logic
        this.f_21345_.m_25363_(this.f_21345_.m_148105_().stream()
                .filter(g -> g.m_26015_() instanceof MeleeAttackGoal)
                .map(g -> g.m_26015_()).findFirst().orElse(null));
        // The replacement melee goal is added at priority 1 with a speed modifier of 1.0.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, true));
    }

    @Override
    public boolean m_7121_() {
        return super.m_7121_();
    }

    public boolean m_34666_() {
        return false; 
    }

    public void m_7580_() {
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
    }

    @Override
    public void m_7472_(DamageSource src, int looting, boolean recentlyHit) {
        super.m_7472_(src, looting, recentlyHit);
        // The bounded roll gives 0 or 1, so the ore stack holds 1 or 2.
        int oreCount = f_19796_.m_188503_(2) + 1; // 1~2 ore
        m_19983_(new ItemStack(ModItems.PURPLE_LING_JIN_ORE.get(), oreCount));
        
        // This single item drops on every death, in addition to the inherited loot.
        m_20000_(Items.f_42417_, 1);
        // 10% chance to drop the held item
        if (f_19796_.m_188501_() < 0.1F) { 
             if (!m_21205_().m_41619_()) {
                m_19983_(m_21205_().m_41777_());
             }
        }
        
        // Nether Pilgrim's Essence, 60% chance, 1~2
        if (f_19796_.m_188501_() < 0.6F) {
            // This 60% roll is independent of the others, and 1 plus a roll of 0 or 1 gives a
            // stack of 1 or 2.
            m_19983_(new ItemStack(ModItems.NETHER_PILGRIM_ESSENCE.get(), 1 + f_19796_.m_188503_(2)));
        }
    }

    public int getExperienceReward(Player player) {
         // The bound of 201 makes the extra 0 to 200, so the total is 300 to 500 inclusive.
         return 300 + f_19796_.m_188503_(201); // 300-500
    }

    public static AttributeSupplier.Builder m_34770_() {
        // Starts from the base piglin attributes and overrides five of them.
        return Piglin.m_34770_()
                .m_22268_(Attributes.f_22276_, 50.0D) // Enhanced HP
                .m_22268_(Attributes.f_22284_, 10.0D) // Armor
                .m_22268_(Attributes.f_22281_, 25.0D) // Attack damage
                .m_22268_(Attributes.f_22279_, 0.35D) // Faster
                .m_22268_(Attributes.f_22277_, 35.0D); // Follow range
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        // Acts only when the level's client flag is false, that is, on the server; on the client,
        // or with any other held item, the call falls through to the inherited interaction.
        if (stack.m_41720_() == ModItems.PURPLE_LING_JIN_DIAMOND.get() && !this.m_9236_().f_46443_) {
            stack.m_41774_(1); // Consume item
            
            // Random reward
            ItemStack reward = getRandomTradeItem();
            // The reward drops into the world at the pig's position instead of going into the
            // player's inventory.
            ItemEntity itemEntity = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), reward);
            this.m_9236_().m_7967_(itemEntity);
            
            return InteractionResult.SUCCESS;
        }
        
        return super.m_6071_(player, hand);
    }

    private ItemStack getRandomTradeItem() {
        // A roll of 0 to 99 walks through cumulative thresholds; for example, 47 fails <15, <30
        // and <45 but passes <60, giving the fourth item. The bands add up to exactly 100.
        int rand = f_19796_.m_188503_(100);
        if (rand < 15) {
            return new ItemStack(Items.f_41912_); // 15%
        } else if (rand < 30) {
            return new ItemStack(Items.f_41959_); // 15%
        } else if (rand < 45) {
            return new ItemStack(Items.f_42110_); // 15%
        } else if (rand < 60) {
            return new ItemStack(Items.f_42418_); // 15%
        } else if (rand < 70) {
             return new ItemStack(Items.f_42436_); // 10%
        } else if (rand < 80) {
             return new ItemStack(Items.f_42437_); // 10%
        } else if (rand < 90) {
            // The book is enchanted with a level of 30 and the boolean flag set to false.
            return EnchantmentHelper.m_220292_(f_19796_, new ItemStack(Items.f_42517_), 30, false); // Enchanted Book 10%
        } else if (rand < 92) {
            return new ItemStack(ModItems.NETHER_PILGRIM_ESSENCE.get()); // 2%
        } else if (rand < 94) {
            return new ItemStack(ModItems.SPIRIT_STONE_POWDER.get()); // 2%
        } else if (rand < 96) {
            return new ItemStack(ModItems.PILGRIM_SPIRIT_ESSENCE.get()); // 2%
        } else if (rand < 98) {
            return new ItemStack(ModItems.HOLY_FIRE_FLAME_STICK.get()); // 2%
        } else {
             // Only rolls of 98 and 99 reach this branch.
             return new ItemStack(ModItems.ASCENDED_FLAME.get()); // 2%
        }
    }
}
