// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandSource (no registry serves the host).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    CommandSource f_80164_ = c -> {};
    void m_213846_(Component message);
    default boolean m_6999_() { return true; }
    default boolean m_7028_() { return true; }
    default boolean m_6102_() { return false; }
}
