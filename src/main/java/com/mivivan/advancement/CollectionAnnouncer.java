package com.mivivan.advancement;

import com.mivivan.Mivivan;
import com.mivivan.material.MaterialRegistry;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

/**
 * Broadcasts a chat message when a player earns one of the per-element collection advancements.
 */
@EventBusSubscriber(modid = Mivivan.MOD_ID)
public final class CollectionAnnouncer {
    private CollectionAnnouncer() {
    }

    @SubscribeEvent
    public static void onEarn(final AdvancementEvent.AdvancementEarnEvent event) {
        var id = event.getAdvancement().id();
        // Only this mod's advancements under the periodic folder pass. The element name is the
        // rest of the path after that prefix.
        if (!id.getNamespace().equals(Mivivan.MOD_ID)
                || !id.getPath().startsWith(PeriodicAdvancements.PATH)) {
            return;
        }
        // Both the broadcast and the sound below need a ServerPlayer.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // For example, the path "periodic/iron" looks up "iron". An advancement whose name matches
        // no registered material is ignored.
        var material = MaterialRegistry.get(id.getPath().substring(PeriodicAdvancements.PATH.length()));
        if (material == null) {
            return;
        }
        // Bracket the element, vanilla-advancement style, then run the whole message through the
        // standard "Player has completed the task: [advancement]" translation.
        var element = Component.literal("[" + material.displayName() + "]").withStyle(ChatFormatting.GREEN);
        // The vanilla key takes two arguments: the player's name first, then the bracketed
        // element.
        Component message = Component.translatable("chat.type.advancement.task", player.getDisplayName(), element);
        var server = player.getServer();
        // With no server, nothing is broadcast, but the sound below still plays.
        if (server != null) {
            // false sends the message to chat rather than the action bar.
            server.getPlayerList().broadcastSystemMessage(message, false);
        }
        // Played to the earning player only.
        player.playNotifySound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                SoundSource.PLAYERS, 1f, 1f);
    }
}
