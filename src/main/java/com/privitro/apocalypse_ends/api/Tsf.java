/*
 * Holds two shared static collections, a String-keyed object map and a set of classes, in a class
 * that cannot be instantiated.
 */
package com.privitro.apocalypse_ends.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 提供类的静态注册表
 */
public final class Tsf {
    public static final Map<String, Object> SUPPLIER = new HashMap<>();
    public static final Set<Class<?>> TSFD_CLASSES = new HashSet<>();
    private Tsf() {}
}
