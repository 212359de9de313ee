/*
 * Item for one form of a material: it keeps the material and form it was built with, tints itself
 * with the material's color and adds the material's symbol to its tooltip.
 */
package com.mivivan.item;

import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Base item for every {@linkplain MaterialForm form} of a {@link Material}. */
public class MaterialItem extends Item implements TintedItem {
    private final Material material;
    private final MaterialForm form;

    public MaterialItem(Material material, MaterialForm form, Item.Properties properties) {
        super(properties);
        this.material = material;
        this.form = form;
    }

    public Material material() {
        return material;
    }

    public MaterialForm form() {
        return form;
    }

    @Override
    public int tintColor() {
        return material.color();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        // A material with an empty symbol gets no tooltip line. The atomic number is appended only
        // when positive, so symbol "Cu" with 29 shows "Cu · #29", and with 0 just "Cu".
        if (!material.symbol().isEmpty()) {
            tooltip.add(Component.literal(material.symbol()
                            + (material.atomicNumber() > 0 ? " · #" + material.atomicNumber() : ""))
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
