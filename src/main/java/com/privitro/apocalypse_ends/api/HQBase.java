/*
 * Reflection helpers that search a class and then its superclasses: findMethod matches exact
 * parameter types, and invoke matches by name, argument count and boxed type compatibility.
 */
package com.privitro.apocalypse_ends.api;

import java.lang.reflect.Method;

/**
 * 反射基础工具：沿继承链查找并调用方法
 */
public class HQBase {
    /**
     * 沿继承链查找方法（含非公开），找不到返回 null
     */
    public static Method findMethod(Class<?> cls, String name, Class<?>... params) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                // getDeclaredMethod sees only the class's own methods, public or not, so the loop
                // climbs the superclasses. A RuntimeException from setAccessible, such as a module
                // access refusal, also moves the search up instead of failing.
                Method m = c.getDeclaredMethod(name, params);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException | RuntimeException ignored) {
            }
        }
        return null;
    }

    /**
     * 按名称与参数个数调用方法（参数类型按装箱兼容匹配）
     */
    public static Object invoke(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            // Subclass methods are tried before superclass ones. Within one class,
            // getDeclaredMethods has no fixed order, so among overloads with equal arity the first
            // accepted match wins.
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != args.length || !accepts(m.getParameterTypes(), args)) continue;
                try {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // Any failure, including an exception thrown by the called method itself,
                    // comes back wrapped in IllegalStateException.
                    throw new IllegalStateException("HQBase.invoke " + name + " failed", e);
                }
            }
        }
        throw new IllegalStateException("HQBase.invoke: no method " + name + " on " + target.getClass().getName());
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            // A null argument matches any reference parameter but no primitive one.
            if (args[i] == null) {
                if (types[i].isPrimitive()) return false;
                continue;
            }
            // wrap turns a primitive parameter type into its box, so an Integer argument fits an
            // int parameter. There is no widening, so an Integer does not fit a long parameter.
            if (!java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
