/*
 * Passes a command and its arguments to another thread through volatile static fields, spins until
 * that thread clears either one, then returns the result or rethrows a Throwable result wrapped.
 */
package com.privitro.apocalypse_ends.api;

/**
 * 通过共享的静态字段发出请求，并自旋等待另一线程处理后写入结果
 */
public class JSNI {
    private static volatile String cmd = null;
    private static volatile Object[] args = null;
    private static volatile Object result = null;

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwEx(Throwable t) throws T {
        throw (T) t;
    }

    public static synchronized Object request(String _cmd, Object... _args) {
        result = null;
        args = _args;
        cmd = _cmd;
        while (cmd != null && args != null);
        cmd = null;
        args = null;
        if (result instanceof Throwable t) {
            throwEx(new Throwable(t));
        }
        return result;
    }
}
