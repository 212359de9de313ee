// Stand-in for Minecraft's ClientPacketListener: the client's connection state (its advancements).
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    private final ClientAdvancements advancements;

    public ClientPacketListener(ClientAdvancements advancements) {
        this.advancements = advancements;
    }

    public ClientAdvancements getAdvancements() { return advancements; }
}
