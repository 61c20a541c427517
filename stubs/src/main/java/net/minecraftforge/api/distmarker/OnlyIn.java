// Stand-in for Forge 1.20.1 net.minecraftforge.api.distmarker.OnlyIn (no registry serves the host).
package net.minecraftforge.api.distmarker;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.PACKAGE})
public @interface OnlyIn {
    Dist value();
    Class<?> _interface() default Object.class;
}
