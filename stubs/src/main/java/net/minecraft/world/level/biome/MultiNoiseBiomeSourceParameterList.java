// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList (no registry serves the host).
package net.minecraft.world.level.biome;

import java.util.List;
import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;

public class MultiNoiseBiomeSourceParameterList {
    private final Preset preset;
    public MultiNoiseBiomeSourceParameterList(Preset preset) { this.preset = preset; }
    public Preset preset() { return preset; }
    public static final class Preset {
        /**
         * Both presets give an empty parameter list here, so sources built from them have no
         * biomes; the game's presets list the nether's and overworld's biomes.
         */
        public static final Preset NETHER = new Preset(new ResourceLocation("nether"), lookup -> new Climate.ParameterList<>(List.of()));
        public static final Preset OVERWORLD = new Preset(new ResourceLocation("overworld"), lookup -> new Climate.ParameterList<>(List.of()));
        private final ResourceLocation id;
        private Function<Object, Object> provider;
        public Preset(ResourceLocation id, Function<Object, Object> provider) { this.id = id; this.provider = provider; }
        public ResourceLocation id() { return id; }
        @SuppressWarnings("unchecked")
        public <T> Climate.ParameterList<T> parameters(Function<?, T> lookup) { return (Climate.ParameterList<T>) provider.apply(lookup); }
        @Override public String toString() { return "Preset[" + id.toString().toUpperCase(java.util.Locale.ROOT).replace("MINECRAFT:", "") + "]"; }
    }
}
