// Stand-in for Forge 1.20.1 net.minecraftforge.fml.loading.FMLEnvironment (no registry serves the host).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
    public static boolean production = true;
}
