package com.privitro.apocalypse_ends.power;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

/**
 * 计算栈帧的 ClassWriter：求公共父类时不加载类（加载失败回落到 java/lang/Object）
 */
public class MyClassWriter extends ClassWriter {

    public MyClassWriter(ClassReader reader) {
        super(reader, ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);
    }

    @Override
    protected String getCommonSuperClass(String type1, String type2) {
        if (type1.equals(type2)) return type1;
        try {
            return super.getCommonSuperClass(type1, type2);
        } catch (Throwable t) {
            return "java/lang/Object";
        }
    }

    @Override
    protected ClassLoader getClassLoader() {
        ClassLoader ctx = Thread.currentThread().getContextClassLoader();
        return ctx != null ? ctx : MyClassWriter.class.getClassLoader();
    }
}
