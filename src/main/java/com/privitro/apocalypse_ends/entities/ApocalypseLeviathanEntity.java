/*
 * Flying boss monster whose body is a chain of SEGMENTS points trailing its head. The chain is
 * laid out in a straight line behind the head on the first m_8119_. After that it is pulled along:
 * any point farther than SEGMENT_SPACING from the one before is moved back to that distance along
 * the same direction. getSplineBody exposes the points read-only. On the server, every 10 ticks
 * while it has a target, nearby living non-allied entities take damage. Incoming damage is capped
 * at 40 per hit, and a ServerBossEvent shows health to players passed to m_6457_.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.privitro.apocalypse_ends.entities.goals.ApocalypseLeviathanAttackGoal;
import com.privitro.apocalypse_ends.entities.goals.ApocalypseLeviathanWanderGoal;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 天启利维坦：在空中游弋的巨型海蛇首领。头部由 AI 驱动飞行，身体是一串跟随头部轨迹的节点（getSplineBody，两端同算，供样条渲染）。
 */
public class ApocalypseLeviathanEntity extends Monster {
    /**
     * Boss bar titled with m_5446_ in BLUE with the PROGRESS overlay; players are added in m_6457_
     * and removed in m_6452_.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.PROGRESS);
    public static final int SEGMENTS = 24;
    public static final double SEGMENT_SPACING = 2.5;
    /**
     * Body point positions, index 0 nearest the head; empty until the first m_8119_ and not
     * written to the tag.
     */
    private final List<Vec3> body = new ArrayList<>();

    public ApocalypseLeviathanEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        // FlyingMoveControl with 20 and true, paired with the FlyingPathNavigation returned from
        // m_6037_.
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.f_21364_ = 300;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 600.0D).m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22280_, 0.6D).m_22268_(Attributes.f_22281_, 20.0D).m_22268_(Attributes.f_22284_, 12.0D)
                .m_22268_(Attributes.f_22277_, 96.0D).m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(1, new ApocalypseLeviathanAttackGoal(this));
        this.f_21345_.m_25352_(5, new ApocalypseLeviathanWanderGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        return new FlyingPathNavigation(this, level);
    }

    // 身体节点：从头部往后，每节与前一节保持固定间距
    public List<Vec3> getSplineBody() {
        // Unmodifiable view of the live list, so callers see later updates but cannot change the
        // list.
        return Collections.unmodifiableList(this.body);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The chain is anchored at half the entity's height above its position.
        Vec3 head = this.m_20182_().m_82520_(0, this.m_20206_() * 0.5, 0);
        if (this.body.isEmpty()) {
            // The reverse of m_20154_, scaled to the spacing, so point i starts i × 2.5 blocks
            // behind the head.
            Vec3 back = this.m_20154_().m_82490_(-SEGMENT_SPACING);
            for (int i = 1; i <= SEGMENTS; i++) this.body.add(head.m_82549_(back.m_82490_(i)));
        }
        Vec3 prev = head;
        for (int i = 0; i < this.body.size(); i++) {
            Vec3 cur = this.body.get(i), off = cur.m_82546_(prev);
            double len = off.m_82553_();
            // Only stretched links are corrected, so a point closer than 2.5 stays where it is.
            // For example, a point 4 blocks from its predecessor is moved to 2.5 blocks along the
            // same line, and the next point is then measured from that new spot.
            if (len > SEGMENT_SPACING) this.body.set(i, cur = prev.m_82549_(off.m_82490_(SEGMENT_SPACING / len)));
            prev = cur;
        }
        // Runs only when f_46443_ is false, only on every 10th f_19797_ value, and only while a
        // target is set. An entity within 1.5 of several points is passed to m_6469_ once per
        // point.
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 10 == 0 && this.m_5448_() != null) {
            // 身体碾压：贴近身体节点的敌人受到伤害
            for (Vec3 node : this.body)
                for (var e : this.m_9236_().m_6443_(net.minecraft.world.entity.LivingEntity.class, new net.minecraft.world.phys.AABB(node, node).m_82400_(1.5), e -> e != this && e.m_6084_() && !e.m_7307_(this)))
                    e.m_6469_(this.m_269291_().m_269333_(this), 6.0F);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Caps each hit at 40. For example, 100 incoming becomes 40, while smaller amounts pass
        // through unchanged.
        return super.m_6469_(source, Math.min(amount, 40.0F));
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public void m_8024_() {
        super.m_8024_();
        // Boss bar progress is current health over maximum health, a fraction from 0 to 1.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
    }
}
