/*
 * Builds a datapack named other that holds six othermod recipes and a c:ingots/tin tag listing
 * othermod:tin_ingot. It registers that item and writes the unify config, then starts a client
 * host. RecipeUnifierDisabledTest reuses start, RECIPES, recipe and json with unification off. The
 * test here checks how each recipe was rewritten and that JEI shows one info entry per material
 * while hiding the non-mivivan ingot.
 */
package com.mivivan.unify;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mivivan.material.MaterialRegistry;
import host.GameHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeUnifierTest {
    /**
     * Recipes are written with single quotes for readability. start turns them into double quotes
     * on disk, and json parses them back for comparison.
     */
    static final Map<String, String> RECIPES = Map.of(
            "a_plate", "{'type':'minecraft:crafting_shapeless','ingredients':[{'item':'mivivan:tin_ingot'}],'result':{'id':'mivivan:tin_plate'}}",
            "b_plate", "{'type':'minecraft:crafting_shapeless','ingredients':[{'item':'othermod:tin_ingot'}],'result':{'id':'mivivan:tin_plate'}}",
            "gear", "{'type':'minecraft:crafting_shaped','key':{'#':{'item':'othermod:tin_ingot','count':2}},'result':{'id':'othermod:tin_ingot'}}",
            "press", "{'type':'othermod:press','input':{'item':'minecraft:stone'},'output':{'tag':'c:ingots/tin'}}",
            "fancy", "{'type':'othermod:fancy','fancy_result':{'item':'othermod:tin_ingot'}}",
            "ignored", "{'type':'othermod:raw','result':{'id':'othermod:tin_ingot'},'ingredient':{'item':'othermod:tin_ingot'}}");
    @TempDir static Path dir;
    static GameHost host;

    static GameHost start(Path dir, String unify) throws Exception {
        Path pack = dir.resolve("datapacks/other");
        Files.createDirectories(pack.resolve("data/othermod/recipe"));
        Files.createDirectories(pack.resolve("data/c/tags/item/ingots"));
        Files.createDirectories(dir.resolve("config/mivivan"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":48,\"description\":\"x\"}}");
        Files.writeString(pack.resolve("data/c/tags/item/ingots/tin.json"), "{\"values\":[\"othermod:tin_ingot\"]}");
        for (var r : RECIPES.entrySet()) Files.writeString(pack.resolve("data/othermod/recipe/" + r.getKey() + ".json"), r.getValue().replace('\'', '"'));
        // The unify argument is spliced in as the value of the unify key before the quotes are
        // converted, so callers can also pass single-quoted JSON.
        Files.writeString(dir.resolve("config/mivivan/config.json"), ("{'unify':" + unify + "}").replace('\'', '"'));
        // The item is registered before startup so the tag and recipes naming it refer to an
        // existing item.
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("othermod", "tin_ingot"), new Item(new Item.Properties()));
        return GameHost.start(dir, Dist.CLIENT, true);
    }

    static JsonElement recipe(GameHost host, String id) {
        // The loaded recipe is returned as JSON, so a missing recipe yields null.
        return host.server.getRecipes().get(ResourceLocation.fromNamespaceAndPath("othermod", id));
    }

    static JsonElement json(String id) {
        return JsonParser.parseString(RECIPES.get(id));
    }

    @BeforeAll
    static void start() throws Exception {
        // The extra output key and the ignored type are written in mixed case while the recipes
        // use lower case. The fancy and ignored assertions show that matching ignores case.
        host = start(dir, "{'extraOutputKeys':['Fancy_Result'],'ignoreRecipeTypes':['OtherMod:Raw']}");
    }

    @Test
    void unifiesRecipesAndHidesNonDominantInJei() {
        // An ingot item ingredient becomes the c:ingots/tin tag.
        assertEquals(JsonParser.parseString("{'type':'minecraft:crafting_shapeless','ingredients':[{'tag':'c:ingots/tin'}],'result':{'id':'mivivan:tin_plate'}}"), recipe(host, "a_plate"));
        // b_plate, which differs from a_plate only in using the othermod ingot, is expected to be
        // gone.
        assertNull(recipe(host, "b_plate"));
        // The ingredient keeps its count while turning into the tag, and the othermod output
        // becomes the mivivan ingot.
        assertEquals(JsonParser.parseString("{'type':'minecraft:crafting_shaped','key':{'#':{'count':2,'tag':'c:ingots/tin'}},'result':{'id':'mivivan:tin_ingot'}}"), recipe(host, "gear"));
        // A tag output is replaced by a concrete mivivan:tin_ingot id. The stone input is not an
        // ingot and stays as it is.
        assertEquals(JsonParser.parseString("{'type':'othermod:press','input':{'item':'minecraft:stone'},'output':{'id':'mivivan:tin_ingot'}}"), recipe(host, "press"));
        // fancy_result is handled only because of extraOutputKeys. The rewrite keeps its 'item'
        // key and changes only the id.
        assertEquals(JsonParser.parseString("{'type':'othermod:fancy','fancy_result':{'item':'mivivan:tin_ingot'}}"), recipe(host, "fancy"));
        // The ignored type is left untouched even though its result and ingredient both name the
        // othermod ingot.
        assertEquals(json("ignored"), recipe(host, "ignored"));

        // One JEI info page per registered material.
        assertEquals(MaterialRegistry.size(), host.jeiInfo.size());
        var tin = host.jeiInfo.stream().filter(p -> p.getValue().getFirst().getString().equals("Tin (Sn)")).findFirst().orElseThrow();
        assertEquals(List.of("Tin (Sn)", "Atomic number: 50", "State: Solid", "Forms: Ingot, Nugget, Dust, Plate, Rod, Wire, Block, Molten"),
                tin.getValue().stream().map(Component::getString).toList());
        // The page's key holds the material's item stacks, which include its ingot, block and
        // molten bucket.
        assertTrue(tin.getKey().stream().map(s -> BuiltInRegistries.ITEM.getKey(((ItemStack) s).getItem()).toString()).toList()
                .containsAll(List.of("mivivan:tin_ingot", "mivivan:tin_block", "mivivan:tin_molten_bucket")));
        List<String> hidden = host.jeiHidden.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList();
        List<String> shown = host.jeiIngredients.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList();
        // Only the non-dominant othermod ingot is hidden, and the mivivan ingot stays visible.
        assertTrue(hidden.contains("othermod:tin_ingot") && !shown.contains("othermod:tin_ingot"), hidden::toString);
        assertTrue(shown.contains("mivivan:tin_ingot") && !hidden.contains("mivivan:tin_ingot"));
    }
}
