// Stand-in for Forge 1.20.1 net.minecraftforge.common.util.FakePlayerFactory (no registry serves the host).
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
    private record Key(ServerLevel level, GameProfile profile) {}
    private static final Map<Key, FakePlayer> FAKE_PLAYERS = new HashMap<>();
    public static synchronized FakePlayer get(ServerLevel level, GameProfile profile) { return FAKE_PLAYERS.computeIfAbsent(new Key(level, profile), k -> new FakePlayer(level, profile)); }
    public static synchronized void unloadLevel(ServerLevel level) { FAKE_PLAYERS.keySet().removeIf(k -> k.level() == level); }
}
