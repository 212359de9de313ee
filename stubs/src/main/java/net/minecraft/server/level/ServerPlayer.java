// Stand-in for Minecraft's ServerPlayer: a player on the server, with advancements and menus.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    /** Opens the server menu; when this player is the local client's, the client builds its menu and screen from the data. */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        // The container id counts up without wrapping here, unlike Minecraft, which keeps ids
        // cycling from 1 to 100.
        int id = ++containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        Minecraft mc = Minecraft.getInstance();
        // This stub builds the client menu and screen directly for the local player, where
        // Minecraft sends an open-screen packet to the client.
        if (mc != null && mc.player == this) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            extraData.accept(buf);
            MenuScreens.create(menu.getType(), mc, id, provider.getDisplayName(), buf.flip());
        }
        return OptionalInt.of(id);
    }

    @Override protected void inventoryChanged(ItemStack added) { advancements.inventoryChanged(added); }
}
