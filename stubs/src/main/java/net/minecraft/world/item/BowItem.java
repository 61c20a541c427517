// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.BowItem (no registry serves the host).
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BowItem extends Item {
    public BowItem(Item.Properties p) { super(p); }
    public static float m_40661_(int ticks) { float f = ticks / 20.0F; f = (f * f + f * 2.0F) / 3.0F; return Math.min(f, 1.0F); }
    /**
     * Unlike Minecraft, no enchantment (Infinity, Power, Punch, Flame) takes effect, a full draw
     * makes no critical arrow, and no sound or statistic follows.
     */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        boolean creative = player.m_150110_().f_35937_;
        ItemStack ammo = player.m_6298_(stack);
        if (ammo.m_41619_() && !creative) return;
        if (ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);
        float power = m_40661_(m_8105_(stack) - timeLeft);
        if (power < 0.1F) return;
        if (!level.f_46443_) {
            ArrowItem arrowItem = ammo.m_41720_() instanceof ArrowItem a ? a : (ArrowItem) Items.f_42412_;
            AbstractArrow arrow = customArrow(arrowItem.m_6394_(level, ammo, player));
            Vec3 look = player.m_20154_();
            arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, power * 3.0F, 1.0F);
            stack.m_41622_(1, player, p -> {});
            level.m_7967_(arrow);
        }
        if (!creative) ammo.m_41774_(1);
    }
    public int m_8105_(ItemStack stack) { return 72000; }
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_150110_().f_35937_ && player.m_6298_(stack).m_41619_()) return InteractionResultHolder.m_19100_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }
    public AbstractArrow customArrow(AbstractArrow arrow) { return arrow; }
}
