/*
 * JEI plugin with two jobs. At recipe registration it attaches an info page to each material
 * entry's item, block-item and bucket stacks, giving name, symbol, atomic number, state and forms.
 * Once the runtime is available it builds the unification index and, per convention tag, hides
 * every member item except the dominant one from the ingredient list.
 */
package com.mivivan.integration.jei;

import com.mivivan.Mivivan;
import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;
import com.mivivan.registry.ElContent;
import com.mivivan.registry.MaterialEntry;
import com.mivivan.unify.UnifyIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** JEI-плагин: инфо-вкладки по всем выпущенным материалам (из {@link ElContent}) + сокрытие неканонических вариантов. */
@JeiPlugin
public class PtJeiPlugin implements IModPlugin {

    /**
     * Fixed plugin id under the mivivan namespace, by which JEI identifies this plugin.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("mivivan", "jei");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        for (MaterialEntry entry : ElContent.entries()) {
            List<ItemStack> stacks = stacksOf(entry);
            // An entry with no items, block item or fluids gives an empty list and is skipped
            // rather than registered.
            if (stacks.isEmpty()) continue;
            registration.addIngredientInfo(stacks, VanillaTypes.ITEM_STACK, infoLines(entry.material()));
        }
    }

    /** Сокрытие неканонических вариантов: {@code UnifyIndex} даёт dominant item на тег; каждый item
     *  из соответствующего тега {@code c:<tagPath>}, который НЕ dominant, убирается из списка ингредиентов JEI. */
    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        var ingredients = runtime.getIngredientManager();
        List<ItemStack> toHide = new ArrayList<>();
        for (UnifyIndex.Entry uEntry : UnifyIndex.build().values()) {
            TagKey<Item> tag = TagKey.create(Registries.ITEM,
                    ResourceLocation.fromNamespaceAndPath("c", uEntry.tagPath()));
            Optional<HolderSet.Named<Item>> holders = BuiltInRegistries.ITEM.getTag(tag);
            // A tag not bound in the item registry hides nothing.
            if (holders.isEmpty()) continue;
            var dominant = ResourceLocation.parse(uEntry.dominantItemId());
            for (Holder<Item> h : holders.get()) {
                // Only the item whose registry key equals the dominant id is kept; if the dominant
                // item is not in the tag, every member is hidden.
                if (dominant.equals(BuiltInRegistries.ITEM.getKey(h.value()))) continue;
                toHide.add(new ItemStack(h.value()));
            }
        }
        // Removal and logging happen once as a single batch, and only when something is to be
        // hidden.
        if (!toHide.isEmpty()) {
            ingredients.removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, toHide);
            Mivivan.LOGGER.info("[mivivan] Unifier: hid {} non-dominant item(s) from JEI", toHide.size());
        }
    }

    private static List<ItemStack> stacksOf(MaterialEntry entry) {
        List<ItemStack> stacks = new ArrayList<>();
        entry.items().values().forEach(h -> stacks.add(new ItemStack(h.get())));
        // The block item is optional and follows the form items; buckets come last, one per fluid.
        if (entry.blockItem() != null) stacks.add(new ItemStack(entry.blockItem().get()));
        entry.fluids().values().forEach(f -> stacks.add(new ItemStack(f.bucket().get())));
        return stacks;
    }

    private static Component[] infoLines(Material m) {
        List<Component> lines = new ArrayList<>();
        // A blank symbol drops the parenthesized part, leaving only the display name.
        String header = m.symbol().isBlank() ? m.displayName() : m.displayName() + " (" + m.symbol() + ")";
        lines.add(Component.literal(header).withStyle(ChatFormatting.WHITE, ChatFormatting.BOLD));
        // The atomic number line appears only for positive values; zero or below omits it.
        if (m.atomicNumber() > 0) {
            lines.add(label("Atomic number", String.valueOf(m.atomicNumber())));
        }
        // The state name is lower-cased with its first letter upper-cased, e.g. SOLID becomes
        // Solid.
        lines.add(label("State", capitalize(m.state().name())));
        // Forms are listed in the order m.forms() yields them, separated by commas.
        String forms = m.forms().stream().map(MaterialForm::displayName).collect(Collectors.joining(", "));
        lines.add(label("Forms", forms));
        return lines.toArray(Component[]::new);
    }

    private static Component label(String label, String value) {
        return Component.literal(label + ": ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(value).withStyle(ChatFormatting.WHITE));
    }

    /**
     * Locale.ROOT keeps the result independent of the system locale; an empty string comes back
     * unchanged.
     */
    private static String capitalize(String s) {
        String lower = s.toLowerCase(Locale.ROOT);
        return lower.isEmpty() ? lower : Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }
}
