// Stand-in for Minecraft's PlayerAdvancements: one player's progress; completing one posts the earn event and tells the client.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder, h -> new AdvancementProgress(h.value().requirements()));
    }

    /** The inventory_changed trigger: grants every criterion that lists the added item. */
    public void inventoryChanged(ItemStack added) {
        String id = BuiltInRegistries.ITEM.getKey(added.getItem()).toString();
        for (AdvancementNode node : player.getServer().getAdvancements().nodes()) {
            AdvancementHolder holder = node.holder();
            for (Map.Entry<String, Advancement.Criterion> c : holder.value().criteria().entrySet()) {
                // A criterion matches on the added item's id alone, where Minecraft's trigger
                // tests full item predicates such as counts.
                if (c.getValue().trigger().equals("minecraft:inventory_changed") && c.getValue().items().contains(id)) {
                    award(holder, c.getKey());
                }
            }
        }
    }

    public boolean award(AdvancementHolder holder, String criterion) {
        AdvancementProgress p = getOrStartProgress(holder);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        if (!wasDone && p.isDone()) {
            NeoForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, holder));
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player == player && mc.getConnection() != null) {
            // Updates the client's advancements within this call, where Minecraft marks the
            // progress dirty and sends it in a later packet.
            mc.getConnection().getAdvancements().update(holder, p);
        }
        return true;
    }
}
