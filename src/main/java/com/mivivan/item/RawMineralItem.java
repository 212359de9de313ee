/*
 * The raw drop item of a mineral, tinted with the mineral's color. Its tooltip shows the formula
 * and, when the mineral names an element that MaterialRegistry returns, that element's name,
 * symbol and atomic number.
 */
package com.mivivan.item;

import com.mivivan.material.Material;
import com.mivivan.material.MaterialRegistry;
import com.mivivan.material.Mineral;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A mineral's raw drop: one item per mineral, tinted with the mineral's color, full formula
 *  on hover. */
public class RawMineralItem extends Item implements TintedItem {
    private final Mineral mineral;

    public RawMineralItem(Mineral mineral, Item.Properties properties) {
        super(properties);
        this.mineral = mineral;
    }

    public Mineral mineral() {
        return mineral;
    }

    @Override
    public int tintColor() {
        return mineral.color();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        // An empty formula adds no line, so such a mineral shows at most the element line.
        if (!mineral.formula().isEmpty()) {
            tooltip.add(Component.literal(mineral.formula()).withStyle(ChatFormatting.GRAY));
        }
        // The registry is queried only when the mineral has an element; a null lookup or an
        // element with an empty symbol skips the second line.
        Material element = mineral.hasElement() ? MaterialRegistry.get(mineral.element()) : null;
        if (element != null && !element.symbol().isEmpty()) {
            tooltip.add(Component.literal(element.displayName() + " · " + element.symbol()
                            + (element.atomicNumber() > 0 ? " · #" + element.atomicNumber() : ""))
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
