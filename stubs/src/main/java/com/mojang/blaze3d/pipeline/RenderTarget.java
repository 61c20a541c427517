// Stand-in for Minecraft com.mojang.blaze3d.pipeline.RenderTarget: a plain host class so the mod compiles and runs without the real host.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
}
