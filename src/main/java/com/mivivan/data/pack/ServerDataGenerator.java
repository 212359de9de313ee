/*
 * Builds the server-side data pack in memory as a map from resource location to UTF-8 JSON bytes.
 * generate walks every registered material once. For each it writes per-material convention tags,
 * storage-block loot tables and two-way compaction recipes, while collecting umbrella tag entries
 * and the pickaxe-mineable block list. After the loop the map is passed to OreDataGenerator (with
 * the mineable list) and to PeriodicAdvancements; the umbrellas and the mineable tag are
 * serialized last. A later put to the same location replaces earlier bytes.
 */
package com.mivivan.data.pack;

import com.mivivan.advancement.PeriodicAdvancements;
import com.mivivan.machine.ElMachines;
import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;
import com.mivivan.material.MaterialRegistry;
import com.mivivan.material.VanillaForms;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Генератор серверных данных (data/), собираемых в памяти как карта путь → байты.
 *
 * <ul>
 *   <li>теги по конвенции c:&lt;folder&gt;/&lt;material&gt; + зонтичные теги c:&lt;folder&gt;;</li>
 *   <li>тег mineable/pickaxe;</li>
 *   <li>recipe/ — сжатие / распаковка форм материала;</li>
 *   <li>loot_table/blocks/ — дроп собственных блоков.</li>
 * </ul>
 */
public final class ServerDataGenerator {

    private static final Gson GSON = new Gson();
    private static final String NS = "mivivan";
    /**
     * Public so other code can build the same c: tag locations; tags live here, while recipes and
     * loot tables go under NS.
     */
    public static final String CONVENTION_NS = "c";

    /** MaterialForm → имя папки тега в конвенции `c:<folder>`. */
    private static final Map<MaterialForm, String> ITEM_TAG_FOLDER = new LinkedHashMap<>();
    static {
        // Insertion order of this LinkedHashMap fixes the order of per-form and umbrella tags.
        // BLOCK is absent because storage blocks are tagged separately in both the item and block
        // registries.
        ITEM_TAG_FOLDER.put(MaterialForm.INGOT, "ingots");
        ITEM_TAG_FOLDER.put(MaterialForm.NUGGET, "nuggets");
        ITEM_TAG_FOLDER.put(MaterialForm.DUST, "dusts");
        ITEM_TAG_FOLDER.put(MaterialForm.SMALL_DUST, "small_dusts");
        ITEM_TAG_FOLDER.put(MaterialForm.TINY_DUST, "tiny_dusts");
        ITEM_TAG_FOLDER.put(MaterialForm.PLATE, "plates");
        ITEM_TAG_FOLDER.put(MaterialForm.DOUBLE_PLATE, "double_plates");
        ITEM_TAG_FOLDER.put(MaterialForm.ROD, "rods");
        ITEM_TAG_FOLDER.put(MaterialForm.GEAR, "gears");
        ITEM_TAG_FOLDER.put(MaterialForm.WIRE, "wires");
    }

    private ServerDataGenerator() {}

    /**
     * Builds a fresh map on every call; nothing is cached. Umbrella and mineable collections are
     * filled during the loop and serialized only afterwards, since they need entries from all
     * materials.
     */
    public static Map<ResourceLocation, byte[]> generate() {
        Map<ResourceLocation, byte[]> out = new LinkedHashMap<>();
        // OreDataGenerator receives this same array and may append to it before it is written as
        // minecraft:tags/block/mineable/pickaxe.json.
        JsonArray mineable = new JsonArray();
        // Зонтики c:<folder> — объединяют per-material теги каждой папки.
        Map<String, JsonArray> itemUmbrella = new LinkedHashMap<>();
        // Block-registry counterpart of the item storage_blocks umbrella; written only if some
        // material produced a storage block.
        JsonArray storageBlockUmbrella = new JsonArray();

        for (Material m : MaterialRegistry.all()) {
            /* Per-material теги по конвенции c:<folder>/<material>. Vanilla'шные формы пропускаем
               (не дублируем vanilla-item в наш тег). */
            if (m.has(MaterialForm.BLOCK) && !isVanilla(m, MaterialForm.BLOCK)) {
                // For a non-vanilla block this is mivivan plus the BLOCK form id, the same id the
                // loot table drops and both storage tags list.
                String blockId = itemId(m, MaterialForm.BLOCK);
                putData(out, "loot_table/blocks/" + m.formId(MaterialForm.BLOCK) + ".json",
                        blockLoot(blockId));
                mineable.add(blockId);
                writeConventionTag(out, "item/storage_blocks/" + m.name(), one(blockId));
                writeConventionTag(out, "block/storage_blocks/" + m.name(), one(blockId));
                // The item umbrella reuses the storage_blocks key, so it is written as
                // c:tags/item/storage_blocks beside the form folders.
                itemUmbrella.computeIfAbsent("storage_blocks", k -> new JsonArray())
                        .add("#" + CONVENTION_NS + ":storage_blocks/" + m.name());
                storageBlockUmbrella.add("#" + CONVENTION_NS + ":storage_blocks/" + m.name());
            }
            for (var e : ITEM_TAG_FOLDER.entrySet()) {
                if (m.has(e.getKey()) && !isVanilla(m, e.getKey())) {
                    String folder = e.getValue();
                    writeConventionTag(out, "item/" + folder + "/" + m.name(),
                            one(itemId(m, e.getKey())));
                    // computeIfAbsent creates a folder's umbrella only when some material
                    // contributes, so no empty item umbrella is ever written.
                    itemUmbrella.computeIfAbsent(folder, k -> new JsonArray())
                            .add("#" + CONVENTION_NS + ":" + folder + "/" + m.name());
                }
            }

            // Сжатие (пропускаем пары из двух vanilla-форм)
            if (m.has(MaterialForm.BLOCK) && m.has(MaterialForm.INGOT)) {
                // A block compacts from ingots whenever the material has both; dust is used only
                // without an ingot, so block+ingot+dust yields no block-from-dust recipe.
                compact(out, m, MaterialForm.INGOT, MaterialForm.BLOCK, 9);
            } else if (m.has(MaterialForm.BLOCK) && m.has(MaterialForm.DUST)) {
                compact(out, m, MaterialForm.DUST, MaterialForm.BLOCK, 9);
            }
            if (m.has(MaterialForm.INGOT) && m.has(MaterialForm.NUGGET)) {
                // Each pair gives a 3x3 shaped recipe and its shapeless reverse, e.g. nine nuggets
                // to one ingot and one ingot back to nine nuggets.
                compact(out, m, MaterialForm.NUGGET, MaterialForm.INGOT, 9);
            }
            if (m.has(MaterialForm.DUST) && m.has(MaterialForm.TINY_DUST)) {
                compact(out, m, MaterialForm.TINY_DUST, MaterialForm.DUST, 9);
            }
            if (m.has(MaterialForm.DUST) && m.has(MaterialForm.SMALL_DUST)) {
                // Count 4 gives a 2x2 shape and a reverse that yields four small dusts per dust.
                compact(out, m, MaterialForm.SMALL_DUST, MaterialForm.DUST, 4);
            }
        }
        // Данные руд; OreDataGenerator также дополняет mineable.
        OreDataGenerator.addTo(out, mineable);
        // These ids and any OreDataGenerator added must be in the array before it is serialized
        // below; later additions would not reach the tag.
        if (ElMachines.enabled()) {
            mineable.add("mivivan:mineral_analyzer");
            mineable.add("mivivan:mineral_analyzer_part");
        }

        // Зонтики c:<folder> и c:storage_blocks
        for (var e : itemUmbrella.entrySet()) writeConventionTag(out, "item/" + e.getKey(), e.getValue());
        // An empty block umbrella is skipped rather than written as a tag with no values.
        if (!storageBlockUmbrella.isEmpty()) {
            writeConventionTag(out, "block/storage_blocks", storageBlockUmbrella);
        }

        // Все собранные блоки добываются киркой (тег mineable/pickaxe).
        JsonObject tag = new JsonObject();
        // replace false merges this list into the vanilla mineable/pickaxe tag instead of
        // overwriting it.
        tag.addProperty("replace", false);
        tag.add("values", mineable);
        out.put(ResourceLocation.fromNamespaceAndPath("minecraft", "tags/block/mineable/pickaxe.json"),
                GSON.toJson(tag).getBytes(StandardCharsets.UTF_8));

        // Достижения периодической таблицы.
        PeriodicAdvancements.addTo(out);

        return out;
    }

    /**
     * Serializes immediately, so later changes to values do not alter the stored bytes. For
     * example, path item/ingots/<name> maps to c:tags/item/ingots/<name>.json.
     */
    private static void writeConventionTag(Map<ResourceLocation, byte[]> out,
                                           String path, JsonArray values) {
        JsonObject tag = new JsonObject();
        tag.addProperty("replace", false);
        tag.add("values", values);
        out.put(ResourceLocation.fromNamespaceAndPath(CONVENTION_NS, "tags/" + path + ".json"),
                GSON.toJson(tag).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray one(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    /** Material+form обслуживается vanilla-предметом (см. {@link VanillaForms}). */
    private static boolean isVanilla(Material m, MaterialForm form) {
        return VanillaForms.isVanilla(m.name(), form);
    }

    private static void compact(Map<ResourceLocation, byte[]> out, Material m, MaterialForm small, MaterialForm big, int count) {
        // Skipped only when both sides are vanilla; if just one is, itemId substitutes the vanilla
        // id for that side.
        if (isVanilla(m, small) && isVanilla(m, big)) return;
        String smallId = itemId(m, small);
        String bigId = itemId(m, big);
        // The forward file joins the big form id with the small form's id and the reverse swaps
        // them, so the two paths never collide.
        putData(out, "recipe/" + m.formId(big) + "_from_" + small.id() + ".json",
                shapedCompact(smallId, bigId, count));
        putData(out, "recipe/" + m.formId(small) + "_from_" + big.id() + ".json",
                shapelessUncompact(bigId, smallId, count));
    }

    private static JsonObject shapedCompact(String smallId, String bigId, int count) {
        JsonArray pattern = new JsonArray();
        // Any count other than 9 falls to the 2x2 shape; the callers pass only 9 or 4.
        if (count == 9) {
            pattern.add("XXX"); pattern.add("XXX"); pattern.add("XXX");
        } else { // 4 -> 2x2
            pattern.add("XX"); pattern.add("XX");
        }
        JsonObject key = new JsonObject();
        JsonObject x = new JsonObject();
        x.addProperty("item", smallId);
        key.add("X", x);

        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "minecraft:crafting_shaped");
        recipe.add("pattern", pattern);
        recipe.add("key", key);
        recipe.add("result", result(bigId, 1));
        return recipe;
    }

    private static JsonObject shapelessUncompact(String bigId, String smallId, int count) {
        JsonArray ingredients = new JsonArray();
        JsonObject in = new JsonObject();
        in.addProperty("item", bigId);
        ingredients.add(in);

        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "minecraft:crafting_shapeless");
        recipe.add("ingredients", ingredients);
        recipe.add("result", result(smallId, count));
        return recipe;
    }

    /** Дроп собственного блока — сам блок-предмет (переживает взрыв). */
    private static JsonObject blockLoot(String blockId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", blockId);
        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject condition = new JsonObject();
        // The drop is subject to the explosion survival roll, so a block blown up may yield
        // nothing.
        condition.addProperty("condition", "minecraft:survives_explosion");
        JsonArray conditions = new JsonArray();
        conditions.add(condition);
        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1);
        pool.add("entries", entries);
        pool.add("conditions", conditions);
        JsonArray pools = new JsonArray();
        pools.add(pool);
        JsonObject table = new JsonObject();
        table.addProperty("type", "minecraft:block");
        table.add("pools", pools);
        return table;
    }

    private static JsonObject result(String item, int count) {
        JsonObject result = new JsonObject();
        result.addProperty("id", item);
        // The field is left out for 1, so compaction results carry no count and uncompaction
        // results carry 9 or 4.
        if (count > 1) result.addProperty("count", count);
        return result;
    }

    /** Реальный id предмета для material+form: на vanilla-форме — vanilla-предмет, иначе наш. */
    private static String itemId(Material m, MaterialForm form) {
        // A null from VanillaForms means the form is ours; the id then becomes "mivivan:"
        // plus the material's form id.
        String vanilla = VanillaForms.vanillaId(m.name(), form);
        return vanilla != null ? vanilla : NS + ":" + m.formId(form);
    }

    private static void putData(Map<ResourceLocation, byte[]> out, String path, JsonElement json) {
        // Every recipe and loot table is keyed in the mivivan namespace even when its
        // ingredients are vanilla items.
        out.put(ResourceLocation.fromNamespaceAndPath(NS, path),
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
