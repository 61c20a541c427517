/*
 * Holds a fixed map from ItemDisplayContext to Transformation plus a uv-lock flag. getTransform
 * looks a context up and falls back to Transformation.m_121093_() for any context missing from the
 * map.
 */
package com.privitro.apocalypse_ends.client.cosmic;

import com.google.common.collect.ImmutableMap;
import com.mojang.math.Transformation;

import java.util.Map;

import net.minecraft.client.resources.model.ModelState;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Simple ModelState implementation providing per-DisplayContext transforms.
 */
public final class PerspectiveModelState implements ModelState {
    /**
     * With an empty map, every context resolves to the m_121093_() fallback, and uv lock is off.
     */
    public static final PerspectiveModelState IDENTITY = new PerspectiveModelState(ImmutableMap.of());

    private final Map<ItemDisplayContext, Transformation> transforms;
    private final boolean uvLocked;

    public PerspectiveModelState(Map<ItemDisplayContext, Transformation> transforms) {
        this(transforms, false);
    }

    public PerspectiveModelState(Map<ItemDisplayContext, Transformation> transforms, boolean uvLocked) {
        // ImmutableMap.copyOf takes a snapshot, so later edits to the caller's map do not reach
        // this state. Guava rejects null keys or values here.
        this.transforms = ImmutableMap.copyOf(transforms);
        this.uvLocked = uvLocked;
    }

    public Transformation getTransform(ItemDisplayContext type) {
        return transforms.getOrDefault(type, Transformation.m_121093_());
    }

    @Override
    public boolean m_7538_() {
        return uvLocked;
    }
}
