/*
 * Encodes a float as 16 hex characters. The first eight are its bit pattern XORed with KEY, and
 * the last eight are a check value made by rotating those bits left by 7 and XORing a constant.
 * dec recomputes the check before undoing the XOR, throws on a wrong length or a mismatch, and
 * returns a one-element array.
 */
package com.privitro.apocalypse_ends.api;

/**
 * 浮点混淆：把数值编码为带校验的十六进制串（同步数据中不以明文出现），解码时校验失败抛出异常
 */
public class FloatObf {
    private static final int KEY = 0x5A17C3E9;

    public static String enc(float value) {
        int bits = Float.floatToIntBits(value) ^ KEY;
        int check = Integer.rotateLeft(bits, 7) ^ 0x2F6B1D43;
        return String.format("%08x%08x", bits, check);
    }

    public static float[] dec(String text) {
        if (text == null || text.length() != 16) throw new IllegalArgumentException("FloatObf: bad length");
        int bits = Integer.parseUnsignedInt(text.substring(0, 8), 16);
        int check = Integer.parseUnsignedInt(text.substring(8), 16);
        if ((Integer.rotateLeft(bits, 7) ^ 0x2F6B1D43) != check) throw new IllegalStateException("FloatObf: checksum mismatch");
        return new float[]{Float.intBitsToFloat(bits ^ KEY)};
    }
}
