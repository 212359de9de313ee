package com.mivivan.registry;

import com.mivivan.fluid.FluidHolder;
import com.mivivan.fluid.MaterialFluidType;
import com.mivivan.material.Material;
import com.mivivan.material.MaterialForm;

import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Fluid-section category — for the fluid forms of materials (liquid/molten/gaseous substances).
 *
 * <p>Registers holders in {@link ElRegistries#FLUID_TYPES}, {@link ElRegistries#FLUIDS},
 * {@link ElRegistries#BLOCKS} and {@link ElRegistries#ITEMS}. Textures are looked up at
 * {@code mivivan:block/fluid/<form>_still} and {@code _flow}.
 */
public final class ElFluids {
    private ElFluids() {}

    /**
     * Create and register the material fluid set
     * — {@link FluidType}, source + flowing {@code FlowingFluid}, {@code LiquidBlock}
     * (not for gas), {@code BucketItem} — and bundle them into a {@link FluidHolder}.
     */
    public static FluidHolder register(Material material, MaterialForm form) {
        String name = material.formId(form);
        // Textures follow the form id, not the material, so every material in one form shares
        // textures and differs only by tint.
        ResourceLocation still =
                ResourceLocation.fromNamespaceAndPath("mivivan", "block/fluid/" + form.id() + "_still");
        ResourceLocation flow =
                ResourceLocation.fromNamespaceAndPath("mivivan", "block/fluid/" + form.id() + "_flow");

        // Gases get no LiquidBlock; the fluid type, fluids and bucket are still registered.
        boolean hasBlock = form != MaterialForm.GAS;

        // FluidType — carries tint, textures and the physical properties of the form.
        DeferredHolder<FluidType, FluidType> type =
                ElRegistries.FLUID_TYPES.register(
                        name, () -> new MaterialFluidType(fluidTypeProps(form), material.color(), still, flow));

        // The Properties suppliers reference holders that are registered afterwards;
        // get() is only called lazily once the registry entries are created.
        AtomicReference<DeferredHolder<Fluid, FlowingFluid>> source = new AtomicReference<>();
        // Each reference is set below before registration fires, so the lambdas never read null
        // unless a supplier runs before the matching set call.
        AtomicReference<DeferredHolder<Fluid, FlowingFluid>> flowing = new AtomicReference<>();
        AtomicReference<DeferredHolder<Block, LiquidBlock>> block = new AtomicReference<>();
        AtomicReference<DeferredHolder<Item, Item>> bucket = new AtomicReference<>();

        BaseFlowingFluid.Properties props =
                new BaseFlowingFluid.Properties(
                                type,
                                () -> source.get().get(),
                                () -> flowing.get().get())
                        .bucket(() -> bucket.get().get());
        // Gases get no block supplier, so the fluid has no placed form.
        if (hasBlock) {
            props.block(() -> block.get().get());
        }

        // The source uses the bare name and the flowing fluid gets a _flowing suffix, e.g.
        // copper_molten and copper_molten_flowing for formId copper_molten.
        source.set(ElRegistries.FLUIDS.register(name, () -> new BaseFlowingFluid.Source(props)));
        flowing.set(
                ElRegistries.FLUIDS.register(name + "_flowing", () -> new BaseFlowingFluid.Flowing(props)));

        if (hasBlock) {
            // The liquid block reuses the fluid name; the fluid and block registries are separate,
            // so the ids do not clash.
            block.set(
                    ElRegistries.BLOCKS.register(
                            name,
                            () -> new LiquidBlock(source.get().get(), blockProps(form))));
        }

        // The bucket id gets a _bucket suffix to keep it apart from other items that could use the
        // bare formId.
        bucket.set(
                ElRegistries.ITEMS.register(
                        name + "_bucket",
                        () ->
                                new BucketItem(
                                        source.get().get(),
                                        new Item.Properties()
                                                .craftRemainder(Items.BUCKET)
                                                .stacksTo(1))));

        // The holders are unbound here; callers must not call get() until the registries have
        // fired.
        return new FluidHolder(
                material,
                form,
                type,
                source.get(),
                flowing.get(),
                hasBlock ? block.get() : null,
                bucket.get());
    }

    /**
     * Fluid type properties per form — density, viscosity, temperature and light level.
     */
    private static FluidType.Properties fluidTypeProps(MaterialForm form) {
        FluidType.Properties p = FluidType.Properties.create();
        switch (form) {
            // Negative density makes the fluid rise like a gas; 295 is near room temperature in
            // kelvin.
            case GAS -> p.density(-1000).viscosity(200).temperature(295).canConvertToSource(false);
            // Molten forms are heavy, slow, hot and fully lit: density 3000, viscosity 6000, light
            // level 15.
            case MOLTEN -> p.density(3000).viscosity(6000).temperature(1300).lightLevel(15)
                    .canConvertToSource(false);
            // Every form other than GAS and MOLTEN gets water-like values.
            default -> p.density(1000).viscosity(1000).temperature(300).canConvertToSource(false);
        }
        return p;
    }

    private static BlockBehaviour.Properties blockProps(MaterialForm form) {
        BlockBehaviour.Properties base =
                form == MaterialForm.MOLTEN
                        ? BlockBehaviour.Properties.ofFullCopy(Blocks.LAVA)
                        : BlockBehaviour.Properties.ofFullCopy(Blocks.WATER);
        // No loot table, so breaking the fluid block drops nothing.
        return base.noLootTable();
    }
}
