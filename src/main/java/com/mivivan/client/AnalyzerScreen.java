/*
 * Draws the Analyzer's container screen from its menu's synced values. renderBg paints the
 * texture, an input-slot frame, a vertical energy bar and a horizontal progress bar. renderLabels
 * writes a wrapped text report, built by buildReport from the input item and the block entity's
 * analysis result. render lays the slot tooltips and an energy tooltip over both. The report has
 * three states: an empty slot, an item still being analyzed (or waiting for energy), and a
 * finished result.
 */
package com.mivivan.client;

import com.mivivan.Mivivan;
import com.mivivan.machine.AnalysisResult;
import com.mivivan.machine.AnalyzerMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * 256×256 Analyzer GUI: input slot with a progress bar on the left, a wide info panel, an energy
 * bar on the right, and the player inventory at the bottom.
 */
public class AnalyzerScreen extends AbstractContainerScreen<AnalyzerMenu> {

    /**
     * Blitted whole from UV 0,0 at the 256×256 image size set in the constructor.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(Mivivan.MOD_ID, "textures/gui/analyzer.png");

    /**
     * Info panel origin, in label coordinates relative to the GUI's top-left; INFO_WIDTH is the
     * wrap width for report lines.
     */
    private static final int INFO_X = 46;
    private static final int INFO_Y = 20;
    private static final int INFO_WIDTH = 182;

    /**
     * The energy bar is 10 px wide; the same constants drive both drawing and hover testing, so
     * the tooltip area always matches the bar.
     */
    private static final int ENERGY_X = 236;
    private static final int ENERGY_Y = 20;
    private static final int ENERGY_HEIGHT = 130;

    public AnalyzerScreen(final AnalyzerMenu menu, final Inventory inventory, final Component title) {
        super(menu, inventory, title);
        this.imageWidth = 256;
        this.imageHeight = 256;
        this.titleLabelX = INFO_X;
        this.titleLabelY = 8;
        this.inventoryLabelY = 10_000; // moves the inventory label off screen
    }

    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        // super.render draws the background, slots and labels first, so both tooltips end up on
        // top.
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);

        // Energy-bar hover.
        int barX = this.leftPos + ENERGY_X;
        int barY = this.topPos + ENERGY_Y;
        // The hover box covers the 10 px inner bar and leaves out the 1 px border drawn around it.
        if (mouseX >= barX && mouseX < barX + 10 && mouseY >= barY && mouseY < barY + ENERGY_HEIGHT) {
            graphics.renderTooltip(this.font,
                    Component.literal(this.menu.energy() + " / " + this.menu.maxEnergy() + " FE"), mouseX, mouseY);
        }
    }

    @Override
    protected void renderBg(final GuiGraphics graphics, final float partialTick, final int mouseX, final int mouseY) {
        graphics.blit(TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);

        // Input slot frame.
        int slotLeft = this.leftPos + 20 - 1;
        int slotTop = this.topPos + 21 - 1;
        // Four stacked fills make a bevelled frame: a 20 px outline, a light 18 px square, a dark
        // 17 px square, then a 16 px inner square offset by one. The slot sits at 20,21, so the
        // frame starts one pixel up and to the left.
        graphics.fill(slotLeft - 1, slotTop - 1, slotLeft + 19, slotTop + 19, 0xFF5A5A5A);
        graphics.fill(slotLeft, slotTop, slotLeft + 18, slotTop + 18, 0xFF8B8B8B);
        graphics.fill(slotLeft, slotTop, slotLeft + 17, slotTop + 17, 0xFF373737);
        graphics.fill(slotLeft + 1, slotTop + 1, slotLeft + 17, slotTop + 17, 0xFF6E6E6E);

        // Energy bar.
        int barX = this.leftPos + ENERGY_X;
        int barY = this.topPos + ENERGY_Y;
        graphics.fill(barX - 1, barY - 1, barX + 11, barY + ENERGY_HEIGHT + 1, 0xFF373737);
        graphics.fill(barX, barY, barX + 10, barY + ENERGY_HEIGHT, 0xFF1B1B1B);
        // Widening to long keeps the product from overflowing before the division; for example
        // 5000 of 10000 FE gives 130 * 5000 / 10000 = 65 px.
        int fill = (int) (ENERGY_HEIGHT * (long) this.menu.energy() / this.menu.maxEnergy());
        if (fill > 0) {
            // The fill grows upward from the bar's bottom edge.
            graphics.fill(barX, barY + ENERGY_HEIGHT - fill, barX + 10, barY + ENERGY_HEIGHT, 0xFFB03030);
        }

        // Progress bar below the input slot.
        int px = this.leftPos + 20 - 1;
        // Places the 3 px bar just under the slot frame, 41 px below the GUI's top.
        int py = this.topPos + 21 + 19 + 1;
        graphics.fill(px, py, px + 18, py + 3, 0xFF1B1B1B);
        // Integer math truncates; for example progress 50 of 200 gives 18 * 50 / 200 = 4 px.
        int done = 18 * this.menu.progress() / this.menu.maxProgress();
        if (done > 0) {
            graphics.fill(px, py, px + done, py + 3, 0xFF3FA9F5);
        }
    }

    @Override
    protected void renderLabels(final GuiGraphics graphics, final int mouseX, final int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        // Lines step 10 px down from INFO_Y, and drawing stops after the line at Y 160, so at most
        // 15 lines show (Y 20 to 160).
        int y = INFO_Y;
        for (FormattedCharSequence line : this.buildReport()) {
            // The final false draws the text without a drop shadow.
            graphics.drawString(this.font, line, INFO_X, y, 0x2B2B2B, false);
            y += 10;
            if (y > 160) break;
        }
    }

    private List<FormattedCharSequence> buildReport() {
        List<FormattedCharSequence> lines = new ArrayList<>();
        // Slot 0 is the analyzer's input slot.
        ItemStack held = this.menu.getSlot(0).getItem();
        if (held.isEmpty()) {
            this.wrap(lines, "Insert an ore block to analyze it.");
            return lines;
        }
        // result stays null both when the menu has no block entity and when analysis has not
        // produced one yet.
        AnalysisResult result = this.menu.blockEntity == null ? null : this.menu.blockEntity.result();
        if (result == null) {
            this.wrap(lines, held.getHoverName().getString());
            if (this.menu.energy() <= 0) {
                this.wrap(lines, "No energy \u2014 the analyzer needs FE.");
            } else {
                // For example, progress 30 of 120 shows "Analyzing... 25%".
                this.wrap(lines, "Analyzing... " + (100 * this.menu.progress() / this.menu.maxProgress()) + "%");
            }
            return lines;
        }

        this.wrap(lines, held.getHoverName().getString());
        // The formula and the description are optional, and empty strings are left out.
        if (!result.formula().isEmpty()) {
            this.wrap(lines, "Formula: " + result.formula());
        }
        if (!result.found()) {
            this.wrap(lines, "No world generation data found for this ore.");
        } else {
            this.wrap(lines, "Found in: " + String.join(", ", result.dimensions()));
            if (result.hasHeight()) {
                this.wrap(lines, "Height: Y " + result.minY() + " to Y " + result.maxY());
            }
            if (result.veinsPerChunk() > 0) {
                this.wrap(lines, "Veins: up to " + result.veinsPerChunk() + " per chunk");
            }
        }
        if (!result.description().isEmpty()) {
            // A blank line separates the description from the data lines above it.
            lines.add(FormattedCharSequence.EMPTY);
            this.wrap(lines, result.description());
        }
        return lines;
    }

    private void wrap(final List<FormattedCharSequence> out, final String text) {
        // One string can yield several lines, each no wider than INFO_WIDTH.
        out.addAll(this.font.split(FormattedText.of(text), INFO_WIDTH));
    }
}
