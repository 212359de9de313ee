// Stand-in for NavCoreLib's RecipeLoadEvent: posted with the raw recipe JSON map before recipes are parsed.
package com.navaronee.corelib.hook;

import com.google.gson.JsonElement;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.bus.api.Event;

public class RecipeLoadEvent extends Event {
    private final ResourceManager resourceManager;
    private final Map<ResourceLocation, JsonElement> recipes;

    public RecipeLoadEvent(ResourceManager resourceManager, Map<ResourceLocation, JsonElement> recipes) {
        this.resourceManager = resourceManager;
        this.recipes = recipes;
    }

    public ResourceManager getResourceManager() { return resourceManager; }

    /** The mutable recipe map; what it holds after the event is what loads. */
    public Map<ResourceLocation, JsonElement> getRecipes() { return recipes; }
}
