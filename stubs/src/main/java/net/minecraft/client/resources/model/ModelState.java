// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.model.ModelState (no registry serves the host).
package net.minecraft.client.resources.model;

import com.mojang.math.Transformation;

public interface ModelState {
    default Transformation m_6189_() { return Transformation.m_121093_(); }
    default boolean m_7538_() { return false; }
}
