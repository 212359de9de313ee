// Stand-in for Minecraft's Connection: the network link a packet arrived on.
package net.minecraft.network;

public class Connection {}
