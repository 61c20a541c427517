// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.SpellcasterIllager (no registry serves the host).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class SpellcasterIllager extends AbstractIllager {
    public enum IllagerSpell { NONE, SUMMON_VEX, FANGS, WOLOLO, DISAPPEAR, BLINDNESS }
    protected int f_33720_;
    private IllagerSpell currentSpell = IllagerSpell.NONE;
    protected SpellcasterIllager(EntityType<? extends SpellcasterIllager> type, Level level) { super(type, level); }
    /**
     * Minecraft checks synced data or the spell tick count; here only the stored spell counts.
     */
    public boolean m_33736_() { return this.currentSpell != IllagerSpell.NONE; }
    public void m_33727_(IllagerSpell spell) { this.currentSpell = spell == null ? IllagerSpell.NONE : spell; }
    protected IllagerSpell m_33737_() { return this.currentSpell; }
    @Override public IllagerArmPose m_6768_() { return this.m_33736_() ? IllagerArmPose.SPELLCASTING : IllagerArmPose.CROSSED; }
}
