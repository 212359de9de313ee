// Stand-in for Minecraft's ClientAdvancements: the advancement tree and the local player's progress, as the server sent them.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementTree;

public class ClientAdvancements {
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();
    private final AdvancementTree tree;

    public ClientAdvancements(AdvancementTree tree) {
        this.tree = tree;
    }

    public AdvancementTree getTree() { return tree; }

    /** Applies a progress update from the server. */
    public void update(AdvancementHolder holder, AdvancementProgress newProgress) { progress.put(holder, newProgress); }
}
