// Stand-in for NeoForge's RegisterCapabilitiesEvent: mods attach capability providers to blocks and block entity types.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(
            BlockCapability<T, C> capability, BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        // Each block keeps a single provider here, so the last registration for a block wins,
        // unlike NeoForge, which keeps them all.
        for (Block block : type.getValidBlocks()) {
            capability.addProvider(block, (level, pos, state, be, context) ->
                    be != null && be.getType() == type ? provider.getCapability((BE) be, context) : null);
        }
    }

    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        for (Block block : blocks) capability.addProvider(block, provider);
    }
}
