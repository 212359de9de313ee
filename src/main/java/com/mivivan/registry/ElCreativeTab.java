/*
 * Builds the creative tabs: a Materials tab, and an Ores tab only when OresConfig enables ores at
 * the moment init() runs. The tab contents and icons are read lazily from ElContent.entries() and
 * mineralEntries() when the game builds the tabs. They therefore see the entries that ElContent
 * fills on its first RegisterEvent, even though the tabs are declared earlier. ElContent.register
 * calls init() before ElRegistries.register, so both tabs are added to TABS before TABS is
 * attached to the bus.
 */
package com.mivivan.registry;

import com.mivivan.data.OresConfig;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Creative mode tabs: {@code Materials} + optionally {@code Ores} (when ores are enabled in the config).
 *
 * <p>Icon — first registered item of the tab, with a vanilla fallback when nothing is registered.
 */
public final class ElCreativeTab {
    /**
     * Translation keys for the two tab titles; the lang files must define entries for them.
     */
    public static final String TITLE_KEY = "itemGroup.mivivan.materials";
    public static final String ORES_TITLE_KEY = "itemGroup.mivivan.ores";

    /**
     * Registered during class initialization, which the first call to init() triggers.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MATERIALS =
            ElRegistries.TABS.register(
                    "materials",
                    () ->
                            CreativeModeTab.builder()
                                    .title(Component.translatable(TITLE_KEY))
                                    .icon(ElCreativeTab::icon)
                                    .displayItems(
                                            (params, output) -> {
                                                // Materials block — items, block items and buckets.
                                                for (MaterialEntry entry : ElContent.entries()) {
                                                    // Items are added in MaterialForm declaration order
                                                    // (EnumMap iteration), then the material's block
                                                    // item, then one bucket per fluid form.
                                                    entry.items()
                                                            .values()
                                                            .forEach(
                                                                    holder ->
                                                                            output.accept(holder.get()));
                                                    // Null when the material has no BLOCK form or that
                                                    // form is vanilla and was skipped.
                                                    if (entry.blockItem() != null) {
                                                        output.accept(entry.blockItem().get());
                                                    }
                                                    // Fluid forms — the bucket makes the
                                                    // form reachable from the creative menu.
                                                    entry.fluids()
                                                            .values()
                                                            .forEach(
                                                                    fluid ->
                                                                            output.accept(fluid.bucket().get()));
                                                }
                                            })
                                    .build());

    /**
     * Null when ores are disabled; only init() assigns it.
     */
    @Nullable private static DeferredHolder<CreativeModeTab, CreativeModeTab> ores;

    private ElCreativeTab() {}

    /**
     * Called from {@link ElContent#register}. Registers the Ores tab only when ores are enabled.
     */
    public static void init() {
        // The config is checked once. Enabling ores after init() has run does not add the tab.
        if (OresConfig.get().enabled()) {
            ores =
                    ElRegistries.TABS.register(
                            "ores",
                            () ->
                                    CreativeModeTab.builder()
                                            .title(Component.translatable(ORES_TITLE_KEY))
                                            .icon(ElCreativeTab::oresIcon)
                                            .displayItems(
                                                    (params, output) -> {
                                                        for (MineralEntry entry : ElContent.mineralEntries()) {
                                                            // Ore block items come in StoneVariant order,
                                                            // followed by the raw item if there is one.
                                                            entry.blockItems()
                                                                    .values()
                                                                    .forEach(holder -> output.accept(holder.get()));
                                                            if (entry.raw() != null) {
                                                                output.accept(entry.raw().get());
                                                            }
                                                        }
                                                    })
                                            .build());
        }
    }

    /**
     * Uses the first ore block item of the first mineral that has any. It falls back to vanilla
     * iron ore while no entries exist yet or every mineral has no variants.
     */
    private static ItemStack oresIcon() {
        for (MineralEntry entry : ElContent.mineralEntries()) {
            DeferredHolder<Item, Item> first = entry.blockItems().values().stream().findFirst().orElse(null);
            if (first != null) return new ItemStack(first.get());
        }
        return new ItemStack(Items.IRON_ORE);
    }

    /**
     * Only ITEM forms count toward the icon. For example, if the first material has only BLOCK and
     * fluid forms, the loop moves on to the next material. If no material has an item, the icon is
     * a vanilla iron ingot.
     */
    private static ItemStack icon() {
        for (MaterialEntry entry : ElContent.entries()) {
            DeferredHolder<Item, Item> first = entry.items().values().stream().findFirst().orElse(null);
            if (first != null) return new ItemStack(first.get());
        }
        return new ItemStack(Items.IRON_INGOT);
    }
}
