// Stand-in for Minecraft's client: game folder, the joined level and player, the open screen and colour tables. No renderer.
package net.minecraft.client;

import java.io.File;
import javax.annotation.Nullable;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    @Nullable private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    @Nullable public Level level;
    @Nullable public Player player;
    @Nullable public Screen screen;
    @Nullable private ClientPacketListener connection;
    private final ItemColors itemColors = new ItemColors();
    private final BlockColors blockColors = new BlockColors();
    /** The scaled GUI size screens are laid out in. */
    private final int guiWidth;
    private final int guiHeight;

    public Minecraft(File gameDirectory, int guiWidth, int guiHeight) {
        this.gameDirectory = gameDirectory;
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    /**
     * A null screen stays null here even with no level; Minecraft would open the title screen
     * instead.
     */
    public void setScreen(@Nullable Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, guiWidth, guiHeight);
    }

    /** Joins a world: the level and player, with a connection holding the client's advancements. */
    public void joinWorld(Level level, Player player, ClientAdvancements advancements) {
        this.level = level;
        this.player = player;
        this.connection = new ClientPacketListener(advancements);
    }

    @Nullable public ClientPacketListener getConnection() { return connection; }

    public ItemColors getItemColors() { return itemColors; }

    public BlockColors getBlockColors() { return blockColors; }
}
