/*
 * Maps a Level to SERVER or CLIENT by its concrete class, and falls back to UNKNOW for anything
 * else.
 */
package com.privitro.apocalypse_ends.api;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * 跨端枚举：通过MC中的客户端和服务器端的Level类，返回所在的端<br>
 * <b>如何使用？</b>在任何地方传一个Level类进去，返回SCPort枚举的实例
 */
public enum SCPort {
    SERVER, CLIENT, UNKNOW;

    /**
     * 转换life到SCPort枚举
     * @param life MC的任一Level类
     * @return 跨端枚举的实例，既非服务端也非客户端时为UNKNOW
     */
    public static SCPort of(Level life) {
        if (life instanceof ServerLevel) return SERVER;
        if (life instanceof ClientLevel) return CLIENT;
        // Null also ends up here, since instanceof is false for null, so of(null) returns UNKNOW.
        return UNKNOW;
    }
}
