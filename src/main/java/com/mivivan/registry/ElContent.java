package com.mivivan.registry;

import com.mivivan.data.MaterialLoader;
import com.mivivan.data.MineralLoader;
import com.mivivan.item.MaterialBlock;
import com.mivivan.item.MineralOreBlock;
import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;
import com.mivivan.material.MaterialRegistry;
import com.mivivan.material.Mineral;
import com.mivivan.material.MineralRegistry;
import com.mivivan.material.StoneVariant;
import com.mivivan.material.VanillaForms;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Регистрация всего контента мода.
 *
 * <p>Конвейер:
 * <ol>
 *   <li>инициализировать креативные вкладки;</li>
 *   <li>зарегистрировать все DeferredRegister в шину;</li>
 *   <li>на первом {@link RegisterEvent} финализировать каталоги материалов и минералов
 *       и свести формы в связки DeferredHolder.</li>
 * </ol>
 *
 * <p>{@link RegisterEvent} приходит для каждого реестра, поэтому сборка защищена флагом
 * {@link #built}. С {@link EventPriority#HIGHEST} сборка выполняется раньше остальных
 * слушателей этого события.
 */
public final class ElContent {
    /** Связки материалов по имени. */
    private static final Map<String, MaterialEntry> ENTRIES = new LinkedHashMap<>();
    /** Связки минералов по имени. */
    private static final Map<String, MineralEntry> MINERAL_ENTRIES = new LinkedHashMap<>();

    /**
     * Not volatile: registry events arrive on one thread during startup, and the flag only needs
     * to stop repeated builds across the per-registry events.
     */
    private static boolean built = false;

    private ElContent() {}

    /**
     * Подключает вкладки и DeferredRegister'ы, а также слушатель, который на первом
     * {@link RegisterEvent} финализирует каталоги и создаёт связки холдеров.
     */
    public static void register(IEventBus modBus) {
        ElCreativeTab.init();

        ElRegistries.register(modBus);

        // HIGHEST priority makes the build run before other listeners of the same RegisterEvent,
        // so the holders exist when the DeferredRegisters handle that event.
        modBus.addListener(EventPriority.HIGHEST, ElContent::onFirstRegister);
    }

    /**
     * Однократная финализация каталогов и сборка связок материалов и минералов.
     */
    private static void onFirstRegister(RegisterEvent event) {
        // RegisterEvent fires once per registry; without this guard every form would be registered
        // again and the names would collide.
        if (built) return;
        // The flag is set before building, so an exception mid-build leaves the catalogs half
        // built and is not retried on the next event.
        built = true;
        // 1. finalize materials
        MaterialLoader.finalizeMaterials();
        // 2. finalize minerals
        MineralLoader.finalizeMinerals();
        // 3. register items/blocks/fluids/ores and build the entries
        buildEntries();
        // Minerals are built after materials; both loaders have already finalized their catalogs
        // above, so the registries read below are complete.
        buildMineralEntries();
    }

    /**
     * По каталогу строит {@link MaterialEntry} каждого материала и его связки DeferredHolder
     * для каждой формы. Ванильные формы пропускаются. {@code put*}-методы
     * {@link MaterialEntry} package-private, доступны только из {@code registry}.
     */
    private static void buildEntries() {
        for (Material material : MaterialRegistry.all()) {
            MaterialEntry entry = new MaterialEntry(material);
            for (MaterialForm form : material.forms()) {
                // Forms covered by a vanilla object get no holder of their own and are absent from
                // the entry's maps.
                if (VanillaForms.isVanilla(material.name(), form)) continue;
                switch (form.kind()) {
                    // A material with several ITEM forms gets one holder per form, keyed by form
                    // in the entry's EnumMap.
                    case ITEM -> entry.putItem(form, ElItems.register(material, form));
                    case BLOCK -> {
                        // Only one BLOCK holder per material exists because the name ignores the
                        // form; a second BLOCK-kind form would register the same id twice.
                        DeferredHolder<Block, MaterialBlock> block = ElBlocks.registerBlock(material);
                        DeferredHolder<Item, Item> blockItem = ElBlocks.registerBlockItem(material, block);
                        entry.setBlock(block, blockItem);
                    }
                    case FLUID -> entry.putFluid(form, ElFluids.register(material, form));
                }
            }
            // Materials with the same name overwrite the earlier entry, but their holders stay
            // registered.
            ENTRIES.put(material.name(), entry);
        }
    }

    /**
     * По каталогу руд строит {@link MineralEntry} каждого минерала и его связки
     * DeferredHolder для каждого {@link StoneVariant} минерала.
     * Registers for each variant: {@code MineralOreBlock} + {@code BlockItem}.
     * Raw item registered only for minerals with {@code hasOwnRaw}.
     * {@code put*}-методы {@link MineralEntry} package-private, доступны только из {@code registry}.
     */
    private static void buildMineralEntries() {
        for (Mineral mineral : MineralRegistry.all()) {
            MineralEntry entry = new MineralEntry(mineral);
            for (StoneVariant variant : mineral.variants()) {
                // Ore block and item share mineral.oreId(variant), so each variant yields one
                // block id and one item id.
                DeferredHolder<Block, MineralOreBlock> block = ElOres.registerOre(mineral, variant);
                DeferredHolder<Item, Item> blockItem = ElOres.registerOreItem(mineral, variant, block);
                entry.putBlock(variant, block, blockItem);
            }
            // Minerals without their own raw item leave raw null; callers must check it.
            if (mineral.hasOwnRaw()) {
                entry.setRaw(ElOres.registerRaw(mineral));
            }
            MINERAL_ENTRIES.put(mineral.name(), entry);
        }
    }

    /**
     * Связки материалов. Заполняются на первом {@link RegisterEvent}
     * (см. {@link #onFirstRegister}).
     */
    public static Collection<MaterialEntry> entries() {
        // A live view of the map, empty until the first RegisterEvent; callers see later
        // additions.
        return ENTRIES.values();
    }

    /**
     * Связки минералов — данные только после {@link #onFirstRegister}.
     */
    public static Collection<MineralEntry> mineralEntries() {
        // Empty before the first RegisterEvent; the ores tab and its icon read this lazily.
        return MINERAL_ENTRIES.values();
    }
}
