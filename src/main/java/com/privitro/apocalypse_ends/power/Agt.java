package com.privitro.apocalypse_ends.power;

import com.privitro.apocalypse_ends.CalleRixMod;

import java.io.InputStream;
import java.security.ProtectionDomain;

/**
 * 运行时类重定义入口。宿主上没有 Java Agent（java.lang.instrument 的 Instrumentation），
 * 因此 redefine 只读取类字节并运行转换器（校验其可用），然后报告“不支持”并返回 false，原类保持不变
 */
public class Agt {

    @FunctionalInterface
    public interface Transformer {
        byte[] transform(ClassLoader loader, Class<?> classBeingRedefined, ProtectionDomain protectionDomain, byte[] classfileBuffer);
    }

    private static boolean warned;

    public static boolean isSupported() {
        return false;
    }

    public static byte[] readClassBytes(Class<?> cls) {
        String res = cls.getName().replace('.', '/') + ".class";
        ClassLoader loader = cls.getClassLoader() != null ? cls.getClassLoader() : ClassLoader.getSystemClassLoader();
        try (InputStream in = loader.getResourceAsStream(res)) {
            return in == null ? null : in.readAllBytes();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean redefine(Class<?> cls, Transformer transformer, boolean retransform) {
        if (cls == null || transformer == null) return false;
        byte[] original = readClassBytes(cls);
        if (original != null) {
            try {
                transformer.transform(cls.getClassLoader(), cls, cls.getProtectionDomain(), original);
            } catch (Throwable t) {
                CalleRixMod.LOGGER.error("[Agt] 转换 {} 失败", cls.getName(), t);
            }
        }
        if (!warned) {
            warned = true;
            CalleRixMod.LOGGER.warn("[Agt] 当前运行环境没有 Java Agent，无法重定义 {}（已跳过）", cls.getName());
        }
        return false;
    }
}
