// Stand-in for Minecraft's Screen: a titled GUI laid out at the window size, holding widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    protected final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Lays the screen out for a window size; widgets are made anew. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {}

    protected <T extends Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    /**
     * Gives the renderables; Minecraft keeps a separate list of input children.
     */
    public List<Renderable> children() { return Collections.unmodifiableList(renderables); }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : renderables) r.render(graphics, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    /**
     * Stops at the first widget that takes the click, without Minecraft's focusing or dragging.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (Renderable r : List.copyOf(renderables)) {
            if (r instanceof AbstractWidget w && w.mouseClicked(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    public boolean isPauseScreen() { return true; }

    public void removed() {}
}
