// Stand-in host: starts a mod as NeoForge, Minecraft, KubeJS and JEI would, in their order, and offers the
// little play a run needs (a player, ticks, key presses, using blocks, rendering the open screen).
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.navaronee.corelib.hook.RecipeLoadEvent;
import com.navaronee.corelib.multiblock.NavCoreMultiblocks;
import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingRegistry;
import dev.latvian.mods.kubejs.script.ScriptType;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.heightproviders.TrapezoidHeight;
import net.minecraft.world.level.levelgen.heightproviders.UniformHeight;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GameHost {
    private static final Logger LOGGER = LoggerFactory.getLogger("host");
    /** Registries in the order their RegisterEvents fire. */
    public static final List<Registry<?>> REGISTRIES = List.of(BuiltInRegistries.FLUID, BuiltInRegistries.BLOCK,
            BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.ITEM, BuiltInRegistries.MENU,
            BuiltInRegistries.CREATIVE_MODE_TAB, NeoForgeRegistries.FLUID_TYPES);

    public final Path gameDir;
    public final Dist dist;
    public final String modId;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final MinecraftServer server = new MinecraftServer();
    @Nullable public final Minecraft client;
    /** Startup script errors, as KubeJS reports them. */
    public final List<String> scriptErrors = new ArrayList<>();
    public final Map<PackType, List<Pack>> modPacks = new EnumMap<>(PackType.class);
    public MultiPackResourceManager serverResources;
    public MultiPackResourceManager clientResources;
    /** JEI: info pages as (ingredients, lines), and the item ingredients still shown. */
    public final List<Map.Entry<List<?>, List<Component>>> jeiInfo = new ArrayList<>();
    public final List<ItemStack> jeiIngredients = new ArrayList<>();
    public final List<ItemStack> jeiHidden = new ArrayList<>();
    private final List<Class<?>> modClasses = new ArrayList<>();

    private GameHost(Path gameDir, Dist dist) throws IOException {
        this.gameDir = gameDir.toAbsolutePath().normalize();
        this.dist = dist;
        URL toml = Objects.requireNonNull(GameHost.class.getClassLoader().getResource("META-INF/neoforge.mods.toml"), "no META-INF/neoforge.mods.toml on the classpath");
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first modId in the text is taken, whereas NeoForge parses the TOML and loads
        // every mod it lists.
        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
        if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
        this.modId = m.group(1);
        scanClasses(toml);
        this.client = dist == Dist.CLIENT ? new Minecraft(this.gameDir.toFile(), 480, 270) : null;
    }

    /** Starts the game in a folder: construct, scripts, registration, setup, packs and data, JEI. */
    public static GameHost start(Path gameDir, Dist dist, boolean production) throws Exception {
        Files.createDirectories(gameDir);
        FMLPaths.loadAbsolutePaths(gameDir);
        FMLEnvironment.dist = dist;
        FMLEnvironment.production = production;
        GameHost host = new GameHost(gameDir, dist);
        host.construct();
        host.runStartupScripts();
        host.register();
        host.loadPacks();
        host.loadServerData();
        if (host.client != null) {
            host.loadClientResources();
            host.startJei();
        }
        return host;
    }

    private void scanClasses(URL toml) throws IOException {
        String url = toml.toString();
        String rootUrl = url.substring(0, url.length() - "META-INF/neoforge.mods.toml".length());
        FileSystem jar = null;
        Path root;
        if (rootUrl.startsWith("jar:")) {
            jar = FileSystems.newFileSystem(URI.create(rootUrl.substring(0, rootUrl.indexOf("!/"))), Map.of());
            root = jar.getPath("/");
        } else {
            root = Path.of(URI.create(rootUrl));
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(f).toString().replace('/', '.').replace('\\', '.');
                try {
                    modClasses.add(Class.forName(name.substring(0, name.length() - 6), false, GameHost.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    LOGGER.warn("Could not load class {}: {}", name, e.toString());
                }
            }
        } finally {
            if (jar != null) jar.close();
        }
    }

    private void construct() throws Exception {
        Class<?> modClass = modClasses.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));
        // The only constructor sought takes one IEventBus, while NeoForge also accepts
        // ModContainer and Dist parameters.
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        for (Class<?> c : modClasses) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // Every subscriber whose dist matches goes on the game bus, whatever its bus setting,
            // whereas NeoForge can send subscribers to the mod bus instead.
            if (sub != null && Arrays.asList(sub.value()).contains(dist)) NeoForge.EVENT_BUS.register(c);
        }
    }

    private void runStartupScripts() throws Exception {
        BindingRegistry bindings = new BindingRegistry(ScriptType.STARTUP);
        for (URL list : Collections.list(GameHost.class.getClassLoader().getResources("kubejs.plugins.txt"))) {
            try (InputStream in = list.openStream()) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    if (line.isBlank() || line.trim().startsWith("#")) continue;
                    ((KubeJSPlugin) Class.forName(line.trim()).getDeclaredConstructor().newInstance()).registerBindings(bindings);
                }
            }
        }
        // Only .js files directly in startup_scripts run here, while KubeJS also runs server and
        // client scripts at their own stages.
        Path dir = gameDir.resolve("kubejs/startup_scripts");
        if (!Files.isDirectory(dir)) return;
        List<Path> scripts;
        try (Stream<Path> s = Files.list(dir)) {
            scripts = s.filter(p -> p.toString().endsWith(".js")).sorted().toList();
        }
        Context cx = Context.enter();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            Scriptable scope = cx.initStandardObjects();
            bindings.bindings().forEach((name, value) -> ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope)));
            for (Path script : scripts) {
                String name = "startup_scripts:" + script.getFileName();
                try (Reader reader = Files.newBufferedReader(script)) {
                    cx.evaluateReader(scope, reader, name, 1, null);
                    LOGGER.info("Loaded script {}", name);
                } catch (RhinoException | IOException e) {
                    String error = "Error in '" + name + "': " + (e instanceof RhinoException r ? r.details() : e.getMessage());
                    LOGGER.error(error);
                    scriptErrors.add(error);
                }
            }
        } finally {
            Context.exit();
        }
    }

    private void register() {
        Objects.requireNonNull(Items.AIR);
        Objects.requireNonNull(NavCoreMultiblocks.MULTIBLOCK_CASING);
        // RegisterEvent fires for these seven registries only, whereas NeoForge fires it for every
        // registry, sounds and entity types included.
        for (Registry<?> registry : REGISTRIES) modBus.post(new RegisterEvent(registry.key(), registry));
        // Common setup and its enqueued work run at once on this thread, whereas NeoForge
        // dispatches setup across worker threads and runs enqueued work afterwards.
        FMLCommonSetupEvent setup = modBus.post(new FMLCommonSetupEvent());
        setup.runEnqueuedWork();
        modBus.post(new RegisterCapabilitiesEvent());
        if (client != null) {
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new RegisterColorHandlersEvent.Block(client.getBlockColors()));
            modBus.post(new RegisterColorHandlersEvent.Item(client.getItemColors()));
            modBus.post(new RegisterClientExtensionsEvent());
            modBus.post(new RegisterMenuScreensEvent());
        }
        // Tabs are filled once here, while Minecraft rebuilds them when feature flags, permissions
        // or registries change.
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
    }

    private void loadPacks() {
        for (PackType type : PackType.values()) {
            AddPackFindersEvent event = modBus.post(new AddPackFindersEvent(type));
            List<Pack> packs = new ArrayList<>();
            event.getSources().forEach(source -> source.loadPacks(packs::add));
            modPacks.put(type, packs);
        }
    }

    /** Server data: folder packs from datapacks/ below the mod's packs; tags, recipes, advancements, worldgen. */
    private void loadServerData() throws IOException {
        List<PackResources> packs = new ArrayList<>();
        Path datapacks = gameDir.resolve("datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> dirs = Files.list(datapacks)) {
                for (Path d : dirs.filter(Files::isDirectory).sorted().toList()) {
                    String id = "file/" + d.getFileName();
                    packs.add(new PathPackResources(new PackLocationInfo(id, Component.literal(id), PackSource.WORLD, Optional.empty()), d));
                }
            }
        }
        modPacks.get(PackType.SERVER_DATA).forEach(p -> packs.add(p.open()));
        serverResources = new MultiPackResourceManager(PackType.SERVER_DATA, packs);
        // Only item and block tags get bound, while Minecraft loads tags for every registry.
        bindTags(BuiltInRegistries.ITEM, "item");
        bindTags(BuiltInRegistries.BLOCK, "block");

        Map<ResourceLocation, JsonElement> recipes = new LinkedHashMap<>();
        readJson("recipe").forEach(recipes::put);
        NeoForge.EVENT_BUS.post(new RecipeLoadEvent(serverResources, recipes));
        // Recipes stay raw JSON, whereas Minecraft parses each into a recipe and skips, with an
        // error, any that fail to parse.
        server.getRecipes().putAll(recipes);

        readJson("advancement").forEach((id, json) -> server.getAdvancements().add(new AdvancementHolder(id, Advancement.fromJson(json.getAsJsonObject()))));
        buildLevels();
    }

    /** JSON files under a data folder, by id (namespace and the path inside the folder, without ".json"). */
    private Map<ResourceLocation, JsonElement> readJson(String folder) throws IOException {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> e : serverResources.listResources(folder, id -> id.getPath().endsWith(".json")).entrySet()) {
            try (Reader reader = e.getValue().openAsReader()) {
                out.put(fileId(folder, e.getKey()), JsonParser.parseReader(reader));
            }
        }
        return out;
    }

    /** The id of a JSON file under a folder: its namespace and the path inside the folder, without ".json". */
    private static ResourceLocation fileId(String folder, ResourceLocation file) {
        String path = file.getPath();
        return ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(folder.length() + 1, path.length() - 5));
    }

    /** Reads every tag file of a registry across the packs (lowest first, "replace" clears) and binds the result. */
    private <T> void bindTags(Registry<T> registry, String kind) throws IOException {
        String folder = "tags/" + kind;
        Map<ResourceLocation, List<String>> raw = new LinkedHashMap<>();
        for (ResourceLocation file : serverResources.listResources(folder, id -> id.getPath().endsWith(".json")).keySet()) {
            List<String> values = new ArrayList<>();
            for (Resource r : serverResources.getResourceStack(file)) {
                try (Reader reader = r.openAsReader()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                    for (JsonElement v : json.getAsJsonArray("values")) {
                        values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
                    }
                }
            }
            raw.put(fileId(folder, file), values);
        }
        Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
        for (ResourceLocation tag : raw.keySet()) {
            LinkedHashSet<Holder<T>> members = new LinkedHashSet<>();
            resolveTag(registry, raw, tag, members, new HashSet<>());
            bound.put(TagKey.create(registry.key(), tag), new ArrayList<>(members));
        }
        registry.bindTags(bound);
    }

    private <T> void resolveTag(Registry<T> registry, Map<ResourceLocation, List<String>> raw, ResourceLocation tag,
                                Set<Holder<T>> out, Set<ResourceLocation> visiting) {
        if (!visiting.add(tag)) return;
        for (String value : raw.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) {
                resolveTag(registry, raw, ResourceLocation.parse(value.substring(1)), out, visiting);
            } else {
                // Unknown ids are logged and skipped and "required" flags are never read, whereas
                // vanilla fails the whole tag when a required entry is missing.
                Optional<? extends Holder<T>> holder = registry.getHolder(ResourceLocation.parse(value));
                if (holder.isPresent()) out.add(holder.get());
                else LOGGER.warn("Tag {} names unknown entry {}", tag, value);
            }
        }
    }

    /** One level per dimension, each with one biome whose features are those the data's biome modifiers add to it. */
    private void buildLevels() throws IOException {
        Map<ResourceLocation, JsonElement> configured = readJson("worldgen/configured_feature");
        Map<ResourceLocation, JsonElement> placed = readJson("worldgen/placed_feature");
        Map<String, List<Holder<PlacedFeature>>> byBiomeTag = new LinkedHashMap<>();
        for (JsonElement modifier : readJson("neoforge/biome_modifier").values()) {
            JsonObject m = modifier.getAsJsonObject();
            // Only neoforge:add_features modifiers count and their step is ignored, while NeoForge
            // applies every registered modifier type.
            if (!m.get("type").getAsString().equals("neoforge:add_features")) continue;
            JsonElement placedJson = placed.get(ResourceLocation.parse(m.get("features").getAsString()));
            if (placedJson == null) continue;
            PlacedFeature feature = placedFeature(placedJson.getAsJsonObject(), configured);
            if (feature != null) byBiomeTag.computeIfAbsent(m.get("biomes").getAsString(), k -> new ArrayList<>()).add(new Holder.Direct<>(feature));
        }
        // A feature reaches a level only when its modifier's biomes text equals that dimension's
        // tag exactly, so a modifier naming one biome or another tag adds nothing.
        level(Level.OVERWORLD, "#minecraft:is_overworld", byBiomeTag, -64, 384);
        level(Level.NETHER, "#minecraft:is_nether", byBiomeTag, 0, 256);
        level(Level.END, "#minecraft:is_end", byBiomeTag, 0, 256);
    }

    private void level(ResourceKey<Level> key, String biomeTag, Map<String, List<Holder<PlacedFeature>>> features, int minY, int depth) {
        List<Holder<PlacedFeature>> list = features.getOrDefault(biomeTag, List.of());
        @SuppressWarnings("unchecked")
        HolderSet<PlacedFeature> step = HolderSet.direct(list.toArray(new Holder[0]));
        Biome biome = new Biome(new BiomeGenerationSettings(List.of(step)));
        server.addLevel(new ServerLevel(server, key, new ChunkGenerator(new BiomeSource(List.of(new Holder.Direct<>(biome))), minY, depth)));
    }

    @Nullable
    private static PlacedFeature placedFeature(JsonObject json, Map<ResourceLocation, JsonElement> configured) {
        JsonElement cf = configured.get(ResourceLocation.parse(json.get("feature").getAsString()));
        // Other feature types give null and their modifier is dropped, while Minecraft places
        // every feature type.
        if (cf == null || !cf.getAsJsonObject().get("type").getAsString().equals("minecraft:ore")) return null;
        JsonObject config = cf.getAsJsonObject().getAsJsonObject("config");
        List<OreConfiguration.TargetBlockState> targets = new ArrayList<>();
        for (JsonElement t : config.getAsJsonArray("targets")) {
            JsonObject target = t.getAsJsonObject().getAsJsonObject("target");
            // Only the state's Name is read, so the block's default state is placed and any
            // Properties are dropped.
            Block ore = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(t.getAsJsonObject().getAsJsonObject("state").get("Name").getAsString()));
            if (target.has("tag")) {
                TagKey<Block> tag = TagKey.create(Registries.BLOCK, ResourceLocation.parse(target.get("tag").getAsString()));
                targets.add(OreConfiguration.target(s -> s.is(tag), ore.defaultBlockState()));
            } else {
                Block replaced = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(target.get("block").getAsString()));
                targets.add(OreConfiguration.target(s -> s.is(replaced), ore.defaultBlockState()));
            }
        }
        OreConfiguration ore = new OreConfiguration(targets, config.get("size").getAsInt(), config.get("discard_chance_on_air_exposure").getAsFloat());
        List<PlacementModifier> modifiers = new ArrayList<>();
        for (JsonElement p : json.getAsJsonArray("placement")) {
            JsonObject mod = p.getAsJsonObject();
            switch (mod.get("type").getAsString()) {
                // count must be a plain int here, while vanilla also takes int providers such as
                // uniform.
                case "minecraft:count" -> modifiers.add(CountPlacement.of(ConstantInt.of(mod.get("count").getAsInt())));
                case "minecraft:height_range" -> {
                    JsonObject h = mod.getAsJsonObject("height");
                    VerticalAnchor min = anchor(h.getAsJsonObject("min_inclusive")), max = anchor(h.getAsJsonObject("max_inclusive"));
                    modifiers.add(HeightRangePlacement.of(h.get("type").getAsString().equals("minecraft:uniform")
                            ? UniformHeight.of(min, max) : TrapezoidHeight.of(min, max)));
                }
                default -> { } // in_square and biome filters change nothing the stand-in world records
            }
        }
        return new PlacedFeature(new Holder.Direct<>(new ConfiguredFeature<>(ResourceLocation.withDefaultNamespace("ore"), ore)), modifiers);
    }

    private static VerticalAnchor anchor(JsonObject json) {
        if (json.has("above_bottom")) return VerticalAnchor.aboveBottom(json.get("above_bottom").getAsInt());
        if (json.has("below_top")) return VerticalAnchor.belowTop(json.get("below_top").getAsInt());
        return VerticalAnchor.absolute(json.get("absolute").getAsInt());
    }

    /** Client resources: the mod's asset packs; the lang files fill the translation table. */
    private void loadClientResources() throws IOException {
        clientResources = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, modPacks.get(PackType.CLIENT_RESOURCES).stream().map(Pack::open).toList());
        // Only en_us files and two fixed keys fill the table, while the game loads its own en_us
        // and then the selected language.
        Map<String, String> lang = new HashMap<>(Map.of(
                "chat.type.advancement.task", "%s has made the advancement %s", "container.inventory", "Inventory"));
        for (ResourceLocation file : clientResources.listResources("lang", id -> id.getPath().endsWith("en_us.json")).keySet()) {
            for (Resource r : clientResources.getResourceStack(file)) {
                try (Reader reader = r.openAsReader()) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
        Language.load(lang);
    }

    private void startJei() throws Exception {
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> c : modClasses) {
            if (c.isAnnotationPresent(JeiPlugin.class)) plugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
        }
        IRecipeRegistration registration = new IRecipeRegistration() {
            @Override public <T> void addIngredientInfo(List<T> ingredients, IIngredientType<T> type, Component... lines) {
                jeiInfo.add(Map.entry(List.copyOf(ingredients), List.of(lines)));
            }
        };
        // Each JEI plugin gets only registerRecipes and onRuntimeAvailable, while JEI calls its
        // other registration hooks too.
        plugins.forEach(p -> p.registerRecipes(registration));
        for (var item : BuiltInRegistries.ITEM) if (item != Items.AIR) jeiIngredients.add(new ItemStack(item));
        IIngredientManager manager = new IIngredientManager() {
            @Override public <V> void removeIngredientsAtRuntime(IIngredientType<V> type, Collection<V> ingredients) {
                for (V v : ingredients) {
                    // Stacks match by item alone, so components are ignored, whereas JEI also
                    // tells subtypes apart.
                    if (v instanceof ItemStack stack && jeiIngredients.removeIf(s -> s.getItem() == stack.getItem())) jeiHidden.add(stack);
                }
            }
        };
        IJeiRuntime runtime = () -> manager;
        plugins.forEach(p -> p.onRuntimeAvailable(runtime));
    }

    // ---- play ----

    /** A player joins the overworld; on the client it is the local player. */
    public ServerPlayer joinPlayer(String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name);
        server.getPlayerList().getPlayers().add(player);
        if (client != null) client.joinWorld(server.overworld(), player, new ClientAdvancements(server.getAdvancements()));
        return player;
    }

    /** One game tick: the server's levels, then the client tick events. */
    public void tick() {
        server.tickServer();
        if (client != null) {
            // Client ticks follow the server tick on one thread, while in the game the client
            // ticks on its own thread.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    public void pressKey(int keyCode) { KeyMapping.click(InputConstants.Type.KEYSYM, keyCode); }

    /** A player uses (right-clicks) the block at pos with an empty hand. */
    public InteractionResult use(Player player, BlockPos pos) {
        Level level = player.level();
        return level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(pos, Direction.UP));
    }

    /** Renders the open screen into a recording GuiGraphics. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        if (client != null && client.screen != null) client.screen.render(graphics, mouseX, mouseY, 0f);
        return graphics;
    }
}
