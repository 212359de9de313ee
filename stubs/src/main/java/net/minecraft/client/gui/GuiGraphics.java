// Stand-in for Minecraft's GuiGraphics: no renderer; records the texts, tooltips, items and sprites drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> texts = new ArrayList<>();
    public final List<List<String>> tooltips = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();
    public final List<ResourceLocation> sprites = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private int scissors;

    public PoseStack pose() { return pose; }

    /**
     * Draws and records nothing, unlike Minecraft, which fills the rectangle.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {}

    /**
     * Draws and records nothing; Minecraft draws the texture region.
     */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {}

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) { sprites.add(sprite); }

    /**
     * Only counts the depth and ignores the rectangle, whereas Minecraft clips later drawing to
     * it.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) { scissors++; }

    public void disableScissor() {
        if (scissors == 0) throw new IllegalStateException("Scissor stack underflow");
        scissors--;
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) { items.add(stack); }

    public void renderTooltip(Font font, Component text, int x, int y) { tooltips.add(List.of(text.getString())); }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        tooltips.add(lines.stream().map(Component::getString).toList());
    }
}
