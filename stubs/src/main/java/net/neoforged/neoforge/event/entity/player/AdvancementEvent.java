// Stand-in for NeoForge's AdvancementEvent: a player's advancement events on the game bus.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class AdvancementEvent extends Event {
    private final Player player;
    private final AdvancementHolder advancement;

    protected AdvancementEvent(Player player, AdvancementHolder advancement) {
        this.player = player;
        this.advancement = advancement;
    }

    public Player getEntity() { return player; }

    public AdvancementHolder getAdvancement() { return advancement; }

    /** Fired when a player completes an advancement. */
    public static class AdvancementEarnEvent extends AdvancementEvent {
        public AdvancementEarnEvent(Player player, AdvancementHolder advancement) {
            super(player, advancement);
        }
    }
}
