// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Vindicator (no registry serves the host).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Vindicator extends AbstractIllager {
    public Vindicator(EntityType<? extends Vindicator> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_34104_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.35).m_22268_(Attributes.f_22277_, 12.0).m_22268_(Attributes.f_22276_, 24.0).m_22268_(Attributes.f_22281_, 5.0);
    }
    /**
     * Minecraft returns CELEBRATING for a celebrating vindicator; this stub never does.
     */
    @Override public IllagerArmPose m_6768_() { return this.m_5912_() ? IllagerArmPose.ATTACKING : IllagerArmPose.CROSSED; }
}
