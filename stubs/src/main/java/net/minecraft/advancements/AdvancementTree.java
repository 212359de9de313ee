// Stand-in for Minecraft's AdvancementTree: the loaded advancements by id.
package net.minecraft.advancements;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class AdvancementTree {
    private final Map<ResourceLocation, AdvancementNode> nodes = new LinkedHashMap<>();

    /**
     * Stores the node without parent or child links, unlike Minecraft's tree.
     */
    public void add(AdvancementHolder holder) { nodes.put(holder.id(), new AdvancementNode(holder)); }

    @Nullable public AdvancementNode get(ResourceLocation id) { return nodes.get(id); }

    public Collection<AdvancementNode> nodes() { return nodes.values(); }
}
