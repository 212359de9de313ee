/*
 * Shows a two-page collection screen: page 0 places materials with atomic numbers 1 to 118 on a
 * periodic-table grid taken from PeriodicLayout, and page 1 lists every other material sorted by
 * display name in rows of 18. init builds both entry lists and, only when custom materials exist,
 * the prev/next buttons. layout derives all panel and grid geometry from PeriodicTuning and is
 * rerun by render at the start of every frame. Each tile draws a collected or uncollected frame
 * from CollectedElements, then the item icon and the symbol, and the hovered tile gets a tooltip
 * drawn last.
 */
package com.mivivan.client;

import com.mivivan.advancement.PeriodicAdvancements;
import com.mivivan.advancement.PeriodicLayout;
import com.mivivan.material.Material;
import com.mivivan.material.MaterialRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PeriodicTableScreen extends Screen {
    private static final ResourceLocation GUI = ResourceLocation.fromNamespaceAndPath("mivivan", "textures/gui/gui.png");
    private static final ResourceLocation COBBLE = ResourceLocation.withDefaultNamespace("textures/block/cobblestone.png");
    private static final ResourceLocation FRAME_DONE = ResourceLocation.withDefaultNamespace("advancements/task_frame_obtained");
    private static final ResourceLocation FRAME_TODO = ResourceLocation.withDefaultNamespace("advancements/task_frame_unobtained");

    private static final int COLS = 18;
    private static final int ROWS = 10;

    /**
     * Grid position is in cells, not pixels; the icon and advancement id are computed once in init
     * so render does no registry lookups.
     */
    private record Entry(int gridCol, int gridRow, Material material, ItemStack icon, ResourceLocation advancement) {}

    private final List<Entry> elementEntries = new ArrayList<>();
    private final List<Entry> customEntries = new ArrayList<>();

    /**
     * Pixel geometry recomputed by layout; contentX/contentY are the top-left of cell (0,0).
     */
    private int panelX, panelY, panelW, panelH, contentX, contentY, cell, gridW, gridH;
    private int page;
    private Button prev, next;

    public PeriodicTableScreen() {
        super(Component.translatable("screen.mivivan.periodic_table"));
    }

    @Override
    protected void init() {
        // Minecraft reruns init on the same screen, for example on resize, so the lists are
        // cleared to avoid duplicate tiles.
        elementEntries.clear();
        customEntries.clear();

        Map<Integer, Material> byNum = new HashMap<>();
        List<Material> custom = new ArrayList<>();
        for (Material m : MaterialRegistry.all()) {
            if (m.atomicNumber() >= 1 && m.atomicNumber() <= 118) {
                // putIfAbsent keeps the first material seen for each atomic number; later ones
                // with the same number are dropped rather than moved to the custom page.
                byNum.putIfAbsent(m.atomicNumber(), m);
            } else {
                custom.add(m);
            }
        }

        for (PeriodicLayout.Cell c : PeriodicLayout.cells()) {
            Material m = byNum.get(c.atomicNumber());
            if (m == null) continue;
            // One is subtracted from the layout x to get the column index while y is used as is;
            // layout cells with no matching material are skipped and stay blank.
            elementEntries.add(new Entry(c.x() - 1, c.y(), m, iconFor(m), advId(m)));
        }

        custom.sort(Comparator.comparing(Material::displayName));
        for (int i = 0; i < custom.size(); i++) {
            Material m = custom.get(i);
            // Fills row by row, 18 per row: custom index 20 goes to column 2, row 1.
            customEntries.add(new Entry(i % COLS, i / COLS, m, iconFor(m), advId(m)));
        }

        // When there are no custom materials, prev and next stay null, which layout and
        // updateButtons both check before touching them.
        if (!customEntries.isEmpty()) {
            prev = addRenderableWidget(Button.builder(Component.literal("<"), b -> setPage(page - 1))
                    .bounds(0, 0, (int) PeriodicTuning.buttonW, (int) PeriodicTuning.buttonH).build());
            next = addRenderableWidget(Button.builder(Component.literal(">"), b -> setPage(page + 1))
                    .bounds(0, 0, (int) PeriodicTuning.buttonW, (int) PeriodicTuning.buttonH).build());
            // page is not reset here, so a rerun of init keeps the current page and the buttons'
            // enabled state matches it.
            updateButtons();
        }
        // Buttons were built at 0,0; this call gives them their real positions.
        layout();
    }

    private void layout() {
        cell = (int) PeriodicTuning.gridCell;
        int side = (int) PeriodicTuning.gridSide, top = (int) PeriodicTuning.gridTop, bottom = (int) PeriodicTuning.gridBottom;
        gridW = COLS * cell;
        gridH = ROWS * cell;
        panelW = gridW + side * 2;
        panelH = top + gridH + bottom;
        // Centres the panel; with defaults the panel is 388 by 248 (grid 360 by 200 plus 14 per
        // side, 30 top, 18 bottom).
        panelX = (this.width - panelW) / 2;
        panelY = (this.height - panelH) / 2;
        contentX = panelX + side;
        contentY = panelY + top;
        if (prev != null) {
            int bw = (int) PeriodicTuning.buttonW;
            // Buttons sit buttonY above the panel bottom, the left one flush with the grid's left
            // edge and the right one flush with its right edge.
            int fy = panelY + panelH - (int) PeriodicTuning.buttonY;
            prev.setWidth(bw);
            next.setWidth(bw);
            prev.setPosition(contentX, fy);
            next.setPosition(contentX + gridW - bw, fy);
        }
    }

    private void setPage(int p) {
        // Clamps into range, so with two pages setPage(-1) gives 0 and setPage(5) gives 1.
        page = Math.max(0, Math.min(pageCount() - 1, p));
        updateButtons();
    }

    private int pageCount() {
        // All custom materials share one page, so there are never more than two pages.
        return customEntries.isEmpty() ? 1 : 2;
    }

    private void updateButtons() {
        if (prev != null) {
            prev.active = page > 0;
            next.active = page < pageCount() - 1;
        }
    }

    private static ResourceLocation advId(Material m) {
        return PeriodicAdvancements.advancementId(m);
    }

    private static ItemStack iconFor(Material m) {
        // An id that parses but names no item yields the registry's default, air, whose empty
        // stack drawIcon skips.
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(PeriodicAdvancements.obtainItem(m)));
        return new ItemStack(item);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // re-measure the layout each frame so tuning changes apply instantly
        layout();
        this.renderBackground(g, mouseX, mouseY, partial);

        // The 16-pixel cobblestone tiling overshoots the panel edges, so the scissor crops it to
        // an inset rectangle that the frame then covers.
        g.enableScissor(panelX + (int) PeriodicTuning.cobbleLeft, panelY + (int) PeriodicTuning.cobbleTop,
                panelX + panelW - (int) PeriodicTuning.cobbleRight, panelY + panelH - (int) PeriodicTuning.cobbleBottom);
        for (int x = panelX; x < panelX + panelW; x += 16) {
            for (int y = panelY; y < panelY + panelH; y += 16) {
                g.blit(COBBLE, x, y, 0, 0, 16, 16, 16, 16);
            }
        }
        g.disableScissor();
        // The frame is drawn after the cobblestone so it sits on top; 256 by 256 is the size
        // passed for the GUI texture.
        nineSlice(g, GUI, panelX + (int) PeriodicTuning.frameOffsetX, panelY + (int) PeriodicTuning.frameOffsetY, panelW, panelH, (int) PeriodicTuning.frameSliceW, (int) PeriodicTuning.frameSliceH, 256, 256);

        Component heading = Component.translatable(page == 0 ? "screen.mivivan.periodic_table" : "screen.mivivan.custom_materials");
        g.drawCenteredString(this.font, heading, panelX + panelW / 2, panelY + (int) PeriodicTuning.titleY, 0xFFFFFFFF);

        List<Entry> entries = page == 0 ? elementEntries : customEntries;
        Entry hovered = null;
        for (Entry e : entries) {
            int x = contentX + e.gridCol() * cell;
            int y = contentY + e.gridRow() * cell;
            boolean done = CollectedElements.isCollected(e.advancement());
            // The frame sprite is stretched to the full cell size.
            g.blitSprite(done ? FRAME_DONE : FRAME_TODO, x, y, cell, cell);
            drawIcon(g, e.icon(), x, y);
            drawSymbol(g, e.material().symbol(), x, y);
            // Half-open bounds keep adjacent tiles from both matching one mouse position.
            if (mouseX >= x && mouseX < x + cell && mouseY >= y && mouseY < y + cell) {
                hovered = e;
            }
        }

        if (pageCount() > 1) {
            g.drawCenteredString(this.font, (page + 1) + "/" + pageCount(), panelX + panelW / 2, panelY + panelH - (int) PeriodicTuning.pageY, 0xFFFFFFFF);
        }
        // Widgets are drawn here by hand rather than through super.render, after the tiles and
        // before the tooltip so the tooltip covers them.
        for (Renderable renderable : this.renderables) {
            renderable.render(g, mouseX, mouseY, partial);
        }
        if (hovered != null) tooltip(g, hovered, mouseX, mouseY);
    }

    /**
     * Corners are copied at slice size, while edges and centre repeat the texture's inner span
     * with the last piece cropped: w 388 with slice 14 gives inner 360 filled by 228 then 132.
     */
    private static void nineSlice(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h, int sliceW, int sliceH, int texW, int texH) {
        int innerW = w - 2 * sliceW;
        int innerH = h - 2 * sliceH;
        int srcInnerW = texW - 2 * sliceW;
        int srcInnerH = texH - 2 * sliceH;

        g.blit(tex, x, y, 0, 0, sliceW, sliceH, texW, texH);
        g.blit(tex, x + w - sliceW, y, texW - sliceW, 0, sliceW, sliceH, texW, texH);
        g.blit(tex, x, y + h - sliceH, 0, texH - sliceH, sliceW, sliceH, texW, texH);
        g.blit(tex, x + w - sliceW, y + h - sliceH, texW - sliceW, texH - sliceH, sliceW, sliceH, texW, texH);

        for (int dx = 0; dx < innerW; dx += srcInnerW) {
            int cw = Math.min(srcInnerW, innerW - dx);
            g.blit(tex, x + sliceW + dx, y, sliceW, 0, cw, sliceH, texW, texH);
            g.blit(tex, x + sliceW + dx, y + h - sliceH, sliceW, texH - sliceH, cw, sliceH, texW, texH);
        }
        for (int dy = 0; dy < innerH; dy += srcInnerH) {
            int ch = Math.min(srcInnerH, innerH - dy);
            g.blit(tex, x, y + sliceH + dy, 0, sliceH, sliceW, ch, texW, texH);
            g.blit(tex, x + w - sliceW, y + sliceH + dy, texW - sliceW, sliceH, sliceW, ch, texW, texH);
        }
        for (int dx = 0; dx < innerW; dx += srcInnerW) {
            int cw = Math.min(srcInnerW, innerW - dx);
            for (int dy = 0; dy < innerH; dy += srcInnerH) {
                int ch = Math.min(srcInnerH, innerH - dy);
                g.blit(tex, x + sliceW + dx, y + sliceH + dy, sliceW, sliceH, cw, ch, texW, texH);
            }
        }
    }

    private void drawIcon(GuiGraphics g, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        // A 16-pixel item is scaled to fit a 26-unit cell; at cell 20 it becomes about 12.3
        // pixels, centred by an offset of about 3.85.
        float scale = cell / 26f;
        float offset = (cell - 16f * scale) / 2f;
        g.pose().pushPose();
        g.pose().translate(x + offset, y + offset, 0);
        g.pose().scale(scale, scale, 1f);
        g.renderItem(stack, 0, 0);
        g.pose().popPose();
    }

    private void drawSymbol(GuiGraphics g, String symbol, int x, int y) {
        if (symbol.isEmpty()) return;
        g.pose().pushPose();
        // A z of 350 places the text in front of the item rendered just before it.
        g.pose().translate(x + (float) PeriodicTuning.symbolX, y + (float) PeriodicTuning.symbolY, 350);
        g.pose().scale((float) PeriodicTuning.symbolScale, (float) PeriodicTuning.symbolScale, 1f);
        g.drawString(this.font, Component.literal(symbol).withStyle(ChatFormatting.BOLD), 0, 0, 0xFF000000, false);
        g.pose().popPose();
    }

    private void tooltip(GuiGraphics g, Entry e, int mouseX, int mouseY) {
        List<Component> lines = new ArrayList<>();
        // The symbol is appended in parentheses only when it is not empty.
        String name = e.material().symbol().isEmpty() ? e.material().displayName() : e.material().displayName() + " (" + e.material().symbol() + ")";
        lines.add(Component.literal(name).withStyle(ChatFormatting.WHITE));
        // Shown for any positive atomic number, including numbers above 118 that appear on the
        // custom page.
        if (e.material().atomicNumber() > 0) {
            lines.add(Component.literal("#" + e.material().atomicNumber()).withStyle(ChatFormatting.DARK_GRAY));
        }
        lines.add(CollectedElements.isCollected(e.advancement())
                ? Component.literal("Collected").withStyle(ChatFormatting.GREEN)
                : Component.literal("Not collected").withStyle(ChatFormatting.GRAY));
        g.renderComponentTooltip(this.font, lines, mouseX, mouseY);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }

}
