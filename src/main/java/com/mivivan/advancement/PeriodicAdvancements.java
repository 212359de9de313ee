package com.mivivan.advancement;

import com.mivivan.Mivivan;
import com.mivivan.material.FormKind;
import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;
import com.mivivan.material.MaterialRegistry;
import com.mivivan.material.VanillaForms;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Auto-generates "discover {element}" advancements, one per registered material. Each advancement
 * fires the inventory_changed trigger the moment the obtain item enters the player's inventory.
 */
public final class PeriodicAdvancements {

    private static final Gson GSON = new Gson();
    private static final String NS = Mivivan.MOD_ID;
    /** Advancement folder under data/&lt;ns&gt;/advancement/; stripped from the id to find the element name. */
    public static final String PATH = "periodic/";

    private PeriodicAdvancements() {
    }

    /** Adds one advancement JSON per material into {@code out} (resource location -> UTF-8 JSON). */
    public static void addTo(Map<ResourceLocation, byte[]> out) {
        // The path "periodic/<name>" must stay in step with PATH, because CollectionAnnouncer
        // strips PATH back off to find the material.
        for (Material m : MaterialRegistry.all()) {
            put(out, PATH + m.name(), tracker(obtainItem(m)));
        }
    }

    /** The advancement id for an element. */
    public static ResourceLocation advancementId(Material m) {
        // This is the same id that addTo writes, but without the "advancement/" folder and ".json"
        // suffix that put adds to the file location.
        return ResourceLocation.fromNamespaceAndPath(NS, PATH + m.name());
    }

    /**
     * A single criterion named "get", with requirements [["get"]], so one pickup of the item
     * completes the advancement.
     */
    private static JsonObject tracker(String item) {
        JsonObject adv = new JsonObject();
        adv.add("criteria", inventoryChanged("get", item));
        adv.add("requirements", requirement("get"));
        return adv;
    }

    /**
     * Builds
     * {"get":{"trigger":"minecraft:inventory_changed","conditions":{"items":[{"items":["<item>"]}]}}}.
     */
    private static JsonObject inventoryChanged(String name, String item) {
        JsonArray ids = new JsonArray();
        ids.add(item);
        JsonObject itemPredicate = new JsonObject();
        itemPredicate.add("items", ids);
        JsonArray items = new JsonArray();
        items.add(itemPredicate);
        JsonObject conditions = new JsonObject();
        conditions.add("items", items);
        JsonObject trigger = new JsonObject();
        trigger.addProperty("trigger", "minecraft:inventory_changed");
        trigger.add("conditions", conditions);
        JsonObject criteria = new JsonObject();
        criteria.add(name, trigger);
        return criteria;
    }

    /**
     * Requirements are an AND of OR-groups. One group holding one name means that criterion alone
     * is enough.
     */
    private static JsonArray requirement(String name) {
        JsonArray group = new JsonArray();
        group.add(name);
        JsonArray requirements = new JsonArray();
        requirements.add(group);
        return requirements;
    }

    /**
     * The item id a player must pick up to "discover" this element: the ingot when the material has
     * one, else its dust, else the bucket of its gas, liquid or molten form, else any item form, and
     * {@code minecraft:stone} as a last resort. Ingot, dust and item forms use the vanilla item where
     * one exists.
     */
    public static String obtainItem(Material m) {
        // Solid, carryable item first.
        if (m.has(MaterialForm.INGOT)) {
            return formItem(m, MaterialForm.INGOT);
        }
        if (m.has(MaterialForm.DUST)) {
            return formItem(m, MaterialForm.DUST);
        }
        // Fluid / gas: the bucket it's collected in.
        if (m.has(MaterialForm.GAS)) {
            return NS + ":" + m.formId(MaterialForm.GAS) + "_bucket";
        }
        if (m.has(MaterialForm.LIQUID)) {
            return NS + ":" + m.formId(MaterialForm.LIQUID) + "_bucket";
        }
        if (m.has(MaterialForm.MOLTEN)) {
            return NS + ":" + m.formId(MaterialForm.MOLTEN) + "_bucket";
        }
        // When there is no ingot, dust or fluid, the first ITEM-kind form in forms() order wins.
        for (MaterialForm form : m.forms()) {
            if (form.kind() == FormKind.ITEM) {
                return formItem(m, form);
            }
        }
        // Reached only when the material has none of the forms checked above.
        return "minecraft:stone";
    }

    private static String formItem(Material m, MaterialForm form) {
        // The vanilla id is preferred, so picking up the vanilla item is what counts as
        // discovering the element.
        String vanilla = VanillaForms.vanillaId(m.name(), form);
        return vanilla != null ? vanilla : NS + ":" + m.formId(form);
    }

    private static void put(Map<ResourceLocation, byte[]> out, String path, JsonElement json) {
        // For example, the name "iron" is written to mivivan:advancement/periodic/iron.json.
        out.put(ResourceLocation.fromNamespaceAndPath(NS, "advancement/" + path + ".json"),
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
