// Stand-in for Minecraft's MinecraftServer: its levels, players, loaded recipes and advancements; ticking.
package net.minecraft.server;

import com.google.gson.JsonElement;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final AdvancementTree advancements = new AdvancementTree();
    private final Map<ResourceLocation, JsonElement> recipes = new LinkedHashMap<>();

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public PlayerList getPlayerList() { return playerList; }

    public AdvancementTree getAdvancements() { return advancements; }

    /** The recipes as loaded (after the recipe-load hook ran), by id. */
    public Map<ResourceLocation, JsonElement> getRecipes() { return recipes; }

    /**
     * Ticks each level once and does nothing else, unlike Minecraft's server tick, which also runs
     * player, saving and task work.
     */
    public void tickServer() { levels.values().forEach(Level::tick); }
}
