// The example start: runs the stand-in host in a game folder (run/ by default) and prints what loaded.
package host;

import com.google.gson.Gson;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;

public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        GameHost host = GameHost.start(Path.of(args.length > 0 ? args[0] : "run"), Dist.CLIENT, true);
        for (Registry<?> registry : GameHost.REGISTRIES) {
            var ids = registry.keySet().stream().filter(id -> id.getNamespace().equals(host.modId)).toList();
            System.out.println("== " + registry.key().location() + " (" + ids.size() + "): " + ids.stream().map(id -> id.getPath()).collect(Collectors.joining(" ")));
        }
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            System.out.println("== tab " + tab.getDisplayName().getString() + " [icon " + tab.getIconItem().getItem() + "]: "
                    + tab.getDisplayItems().stream().map(s -> s.getItem().toString()).collect(Collectors.joining(" ")));
        }
        for (Map.Entry<PackType, java.util.List<Pack>> e : host.modPacks.entrySet()) {
            for (Pack pack : e.getValue()) {
                int[] files = {0};
                try (PackResources res = pack.open()) {
                    for (String ns : res.getNamespaces(e.getKey())) {
                        for (String dir : new String[] {"advancement", "loot_table", "neoforge", "recipe", "tags", "worldgen", "blockstates", "lang", "models", "textures"}) {
                            res.listResources(e.getKey(), ns, dir, (id, s) -> files[0]++);
                        }
                    }
                }
                System.out.println("== pack " + pack.getId() + " (" + e.getKey() + "): " + files[0] + " files");
            }
        }
        Gson gson = new Gson();
        System.out.println("== recipes (" + host.server.getRecipes().size() + ")");
        host.server.getRecipes().forEach((id, json) -> System.out.println(id + " " + gson.toJson(json)));
        System.out.println("== JEI info pages (" + host.jeiInfo.size() + ")");
        host.jeiInfo.forEach(p -> System.out.println(((ItemStack) p.getKey().getFirst()).getItem() + " +" + (p.getKey().size() - 1) + ": "
                + p.getValue().stream().map(Component::getString).collect(Collectors.joining(" | "))));
        System.out.println("== JEI hidden: " + host.jeiHidden.stream().map(s -> s.getItem().toString()).collect(Collectors.joining(" ")));
        if (!host.scriptErrors.isEmpty()) System.out.println("== script errors: " + host.scriptErrors);
    }
}
