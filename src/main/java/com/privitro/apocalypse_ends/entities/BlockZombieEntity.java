/*
 * Adds a timed block throw to a zombie. On the server the cooldown counts down each tick; once it
 * runs out, the zombie throws at a living target between 4 and 12 blocks away and restarts the
 * cooldown at 100. The cooldown is stored in the tag.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 方块僵尸：扛着方块的僵尸，目标在4~12格时每5秒把方块砸向目标（天启投掷方块）；死亡不掉落（见 CurseEventHandler）。
 */
public class BlockZombieEntity extends Zombie {
    private int throwCooldown = 100;

    public BlockZombieEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.m_34328_().m_22268_(Attributes.f_22276_, 30.0D).m_22268_(Attributes.f_22281_, 5.0D).m_22268_(Attributes.f_22284_, 4.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Once the cooldown reaches zero it keeps dropping below zero each tick until a throw
        // happens, so the throw fires as soon as a target comes into range.
        if (this.m_9236_().f_46443_ || --this.throwCooldown > 0) return;
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) return;
        double distSq = this.m_20280_(target);
        // These are squared distances, so 16 and 144 mean 4 and 12 blocks.
        if (distSq < 16 || distSq > 144) return;
        this.throwCooldown = 100;
        ApocalypseThrownBlockEntity block = ModEntities.APOCALYPSE_THROWN_BLOCK.get().m_20615_(this.m_9236_());
        // The cooldown has already been reset at this point, so a failed creation waits another
        // 100 ticks.
        if (block == null) return;
        block.m_5602_(this);
        block.setDamage(6.0F);
        block.m_6034_(this.m_20185_(), this.m_20188_() + 0.5, this.m_20189_());
        Vec3 to = target.m_20182_().m_82546_(block.m_20182_());
        // Flight is the travel time in ticks at 0.8 blocks per tick. Dividing the offset by it
        // gives a per-tick velocity, and 0.025 times flight is added to y to lift the arc.
        // Example: at 8 blocks, flight is 10 and the extra upward speed is 0.25.
        double flight = Math.sqrt(distSq) / 0.8;
        block.m_20256_(new Vec3(to.f_82479_ / flight, to.f_82480_ / flight + 0.025 * flight, to.f_82481_ / flight));
        this.m_9236_().m_7967_(block);
        this.m_5496_(SoundEvents.f_12317_, 1.0F, 0.8F);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("ThrowCooldown", this.throwCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.throwCooldown = tag.m_128451_("ThrowCooldown");
    }
}
