// Stand-in for Minecraft com.mojang.math.Transformation: a plain host class so the mod compiles and runs without the real host.
package com.mojang.math;

public class Transformation {
}
