// Stand-in for NeoForge's FluidType: the physical properties shared by a fluid's forms.
package net.neoforged.neoforge.fluids;

/**
 * Keeps the properties object but has no getters, unlike NeoForge's FluidType, which copies each
 * value into itself and exposes it.
 */
public class FluidType {
    private final Properties properties;

    public FluidType(Properties properties) {
        this.properties = properties;
    }

    public static final class Properties {
        private int density = 1000, viscosity = 1000, temperature = 300, lightLevel;
        private boolean canConvertToSource;

        private Properties() {}

        public static Properties create() { return new Properties(); }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties temperature(int temperature) {
            this.temperature = temperature;
            return this;
        }

        public Properties lightLevel(int lightLevel) {
            this.lightLevel = lightLevel;
            return this;
        }

        public Properties canConvertToSource(boolean canConvertToSource) {
            this.canConvertToSource = canConvertToSource;
            return this;
        }
    }
}
