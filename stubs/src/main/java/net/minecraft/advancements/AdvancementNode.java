// Stand-in for Minecraft's AdvancementNode: an advancement's place in the tree.
package net.minecraft.advancements;

public record AdvancementNode(AdvancementHolder holder) {}
