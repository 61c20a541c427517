/*
 * Defines a believer mob that adds one spell goal at priority 1. When the mob has a live target
 * and castCooldown is at most 0, the goal sets spell FANGS and resets castCooldown to 100. It then
 * turns toward the target for 40 ticks and casts one of two attacks picked by a coin flip. The
 * strike spawns a lightning bolt at the target and deals 6; the beam deals 5, runs the strike, and
 * plays a sound.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.level.Level;

public class LightningBeliever extends AbstractBelieverEntity {

  public LightningBeliever(EntityType<? extends LightningBeliever> type, Level level) {
    super(type, level);
  }

  @Override
  public void m_8099_() {
    super.m_8099_();
    this.f_21345_.m_25352_(1, new CastSpellGoal());
  }

  @Override
  public String getTexturePath() {
    return "textures/entity/shangjie/xintu/zitingxintu.png";
  }

  private void castLightningStrike(LivingEntity target) {
    // Returns before spawning or damaging when the level is not a ServerLevel.
    if (!(this.m_9236_() instanceof ServerLevel)) {
      return;
    }

    ServerLevel level = (ServerLevel) this.m_9236_();

    LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
    // No bolt means no damage either, because the damage call comes after the spawn.
    if (bolt == null) {
      return;
    }

    bolt.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 0, 0);
    level.m_7967_(bolt);

    target.m_6469_(this.m_269291_().m_269425_(), 6.0F);
  }

  private void castLightningBeam(LivingEntity target) {
    // This 5 is applied before castLightningStrike's level check, so it lands even when the strike
    // returns early.
    target.m_6469_(this.m_269291_().m_269425_(), 5.0F);
    castLightningStrike(target);
    this.m_5496_(SoundEvents.f_12090_, 1.0F, 1.2F);
  }

  private class CastSpellGoal extends Goal {
    /**
     * Counts down from 40 while the goal runs; the spell fires when it reaches 0.
     */
    private int tick;
    private int chosenSpell;
    private static final int COOLDOWN_TICKS = 100;

    CastSpellGoal() {
      this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
      LivingEntity t = LightningBeliever.this.m_5448_();
      return t != null && t.m_6084_() && LightningBeliever.this.castCooldown <= 0;
    }

    @Override
    public void m_8056_() {
      this.tick = 40;
      // 0 selects the strike and 1 the beam, with equal odds.
      this.chosenSpell = LightningBeliever.this.f_19796_.m_188499_() ? 0 : 1;
      LightningBeliever.this.m_33727_(SpellcasterIllager.IllagerSpell.FANGS);
      // Cooldown is charged when the cast starts, so it is spent even if the target dies before
      // the spell fires.
      LightningBeliever.this.castCooldown = COOLDOWN_TICKS;
    }

    @Override
    public boolean m_8045_() {
      return this.tick > 0;
    }

    @Override
    public void m_8037_() {
      LivingEntity t = LightningBeliever.this.m_5448_();
      if (t != null) {
        LightningBeliever.this.m_21563_().m_24960_(t, 30.0F, 30.0F);
      }
      this.tick--;
      // Fires once, when tick reaches 0; if the target is then gone or dead, nothing is cast.
      if (this.tick <= 0 && t != null && t.m_6084_()) {
        if (this.chosenSpell == 0) {
          LightningBeliever.this.castLightningStrike(t);
        } else {
          LightningBeliever.this.castLightningBeam(t);
        }
      }
    }

    @Override
    public void m_8041_() {
      // Clears the spell pose whether or not the cast fired.
      LightningBeliever.this.m_33727_(SpellcasterIllager.IllagerSpell.NONE);
    }
  }
}
