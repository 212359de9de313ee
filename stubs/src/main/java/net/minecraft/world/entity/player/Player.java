// Stand-in for Minecraft's Player: a named player in a level with an inventory, messages and sounds.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final String name;
    private final Inventory inventory = new Inventory(this);
    /** Chat and action-bar messages this player was shown, in order. */
    public final List<Component> messages = new ArrayList<>();
    /** Sounds played to this player, in order. */
    public final List<SoundEvent> sounds = new ArrayList<>();
    @Nullable public AbstractContainerMenu containerMenu;
    protected int containerCounter;

    public Player(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public Level level() { return level; }

    public Component getDisplayName() { return Component.literal(name); }

    @Nullable public MinecraftServer getServer() { return level.getServer(); }

    public Inventory getInventory() { return inventory; }

    public void sendSystemMessage(Component message) { messages.add(message); }

    /**
     * The action-bar flag is ignored here; Minecraft shows such messages above the hotbar, not in
     * chat.
     */
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }

    /**
     * Source, volume and pitch are ignored; only the sound is recorded.
     */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }

    /** Opens the provider's menu; the client stand-in player has no server side to open it on. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        return OptionalInt.empty();
    }

    /** Called when an item stack enters the inventory. */
    protected void inventoryChanged(ItemStack added) {}
}
