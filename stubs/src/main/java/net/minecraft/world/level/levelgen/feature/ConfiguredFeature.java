// Stand-in for Minecraft's ConfiguredFeature: a feature type with its configuration.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F>(ResourceLocation feature, FC config) {}
