package com.mivivan;

import com.mivivan.client.ElClient;
import com.mivivan.data.MaterialLoader;
import com.mivivan.data.MineralLoader;
import com.mivivan.data.pack.ElDynamicPacks;
import com.mivivan.machine.ElMachines;
import com.mivivan.registry.ElContent;
import com.mivivan.unify.RecipeUnifier;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * The periodic-table mod's entry point. Wires the registries onto the mod bus, bootstraps the
 * material/mineral data, and delegates machine registration to {@link ElMachines}.
 */
@Mod(Mivivan.MOD_ID)
public final class Mivivan {
    public static final String MOD_ID = "mivivan";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Mivivan(final IEventBus modBus) {
        // Runs before any register call below, so loading finishes before content and machines are
        // registered.
        MaterialLoader.bootstrap();
        MineralLoader.bootstrap();

        ElContent.register(modBus);
        ElMachines.register(modBus);

        // Dynamic data packs + recipe unification.
        ElDynamicPacks.register(modBus);
        RecipeUnifier.register();

        // Only the physical client runs this branch, so a dedicated server never has to load the
        // client classes.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ElClient.register(modBus);
        }
    }
}
