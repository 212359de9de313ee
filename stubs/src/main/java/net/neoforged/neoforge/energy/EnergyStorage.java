// Stand-in for NeoForge's EnergyStorage: an FE buffer with capacity and an input limit, loaded from an IntTag.
package net.neoforged.neoforge.energy;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.Tag;

public class EnergyStorage implements IEnergyStorage {
    protected int energy;
    protected int capacity;
    protected int maxReceive;

    /** Nothing here extracts, so the extraction limit is not kept. */
    public EnergyStorage(int capacity, int maxReceive, int maxExtract) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
    }

    @Override public int receiveEnergy(int toReceive, boolean simulate) {
        if (!canReceive() || toReceive <= 0) return 0;
        // Goes negative when stored energy exceeds capacity, where NeoForge clamps to zero.
        int received = Math.min(capacity - energy, Math.min(maxReceive, toReceive));
        if (!simulate) energy += received;
        return received;
    }

    @Override public int getEnergyStored() { return energy; }

    @Override public int getMaxEnergyStored() { return capacity; }

    @Override public boolean canReceive() { return maxReceive > 0; }

    public void deserializeNBT(HolderLookup.Provider registries, Tag nbt) {
        if (!(nbt instanceof IntTag intTag)) throw new IllegalArgumentException("Can not deserialize to an instance that isn't the default implementation");
        this.energy = intTag.getAsInt();
    }
}
