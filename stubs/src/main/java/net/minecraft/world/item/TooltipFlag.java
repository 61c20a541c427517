// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.TooltipFlag (no registry serves the host).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new Default(false, false);
    TooltipFlag f_256730_ = new Default(true, false);
    boolean m_7050_();
    boolean m_257552_();
    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        public boolean m_7050_() { return advanced; }
        public boolean m_257552_() { return creative; }
    }
}
