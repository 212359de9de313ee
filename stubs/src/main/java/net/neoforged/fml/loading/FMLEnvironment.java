// Stand-in for FML's FMLEnvironment: the side and whether this is a production (shipped) run.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Fixed here, where the loader sets both from the launch.
     */
    public static Dist dist = Dist.CLIENT;
    public static boolean production = true;

    private FMLEnvironment() {}
}
