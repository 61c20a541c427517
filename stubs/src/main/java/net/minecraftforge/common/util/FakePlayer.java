// Stand-in for Forge 1.20.1 net.minecraftforge.common.util.FakePlayer (no registry serves the host).
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    /**
     * Forge also gives its fake player a fake network connection, but this stub sets none.
     */
    public FakePlayer(ServerLevel level, GameProfile name) { super(level.m_7654_(), level, name); }
    @Override public boolean m_6673_(DamageSource source) { return true; }
    @Override public void m_6667_(DamageSource source) {}
    @Override public void m_8119_() {}
}
