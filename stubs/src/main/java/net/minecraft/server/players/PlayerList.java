// Stand-in for Minecraft's PlayerList: the online players and server-wide messages.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Every system message broadcast, in order. */
    public final List<Component> broadcasts = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        broadcasts.add(message);
        for (ServerPlayer player : players) {
            if (overlay) player.displayClientMessage(message, true); else player.sendSystemMessage(message);
        }
    }
}
