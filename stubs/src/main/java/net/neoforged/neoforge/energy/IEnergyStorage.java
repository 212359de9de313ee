// Stand-in for NeoForge's IEnergyStorage: an FE buffer.
package net.neoforged.neoforge.energy;

public interface IEnergyStorage {
    int receiveEnergy(int toReceive, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canReceive();
}
