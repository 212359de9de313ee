// Stand-in for Minecraft's Advancement: its criteria (inventory_changed item lists here) and requirements, read from JSON.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record Advancement(Map<String, Criterion> criteria, List<List<String>> requirements) {
    /** A criterion: its trigger id and, for inventory_changed, the item ids any of which completes it. */
    public record Criterion(String trigger, List<String> items) {}

    /**
     * Reads only criteria and requirements, keeping just the item ids of each inventory_changed
     * item predicate, whereas Minecraft also decodes parent, display and rewards and the rest of
     * each predicate, such as tags and counts.
     */
    public static Advancement fromJson(JsonObject json) {
        Map<String, Criterion> criteria = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("criteria").entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            List<String> items = new ArrayList<>();
            JsonObject conditions = c.has("conditions") ? c.getAsJsonObject("conditions") : new JsonObject();
            if (conditions.has("items")) {
                for (JsonElement predicate : conditions.getAsJsonArray("items")) {
                    JsonElement ids = predicate.getAsJsonObject().get("items");
                    if (ids != null && ids.isJsonArray()) ids.getAsJsonArray().forEach(id -> items.add(id.getAsString()));
                    else if (ids != null) items.add(ids.getAsString());
                }
            }
            criteria.put(e.getKey(), new Criterion(c.get("trigger").getAsString(), items));
        }
        List<List<String>> requirements = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> names = new ArrayList<>();
                group.getAsJsonArray().forEach(n -> names.add(n.getAsString()));
                requirements.add(names);
            }
        } else {
            criteria.keySet().forEach(name -> requirements.add(List.of(name)));
        }
        return new Advancement(criteria, requirements);
    }
}
