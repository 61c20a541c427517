// Stand-in for Curios (1.20.1) top.theillusivec4.curios.api.SlotTypeMessage, the IMC payload that registers slot types (no registry serves the host).
package top.theillusivec4.curios.api;

import net.minecraft.resources.ResourceLocation;

public final class SlotTypeMessage {
    public static final String REGISTER_TYPE = "register_type";
    public static final String MODIFY_TYPE = "modify_type";
    private final String identifier;
    private final Integer size;
    private final Integer priority;
    private final ResourceLocation icon;
    private final boolean visible;
    private final boolean cosmetic;

    private SlotTypeMessage(Builder builder) {
        this.identifier = builder.identifier;
        this.size = builder.size;
        this.priority = builder.priority;
        this.icon = builder.icon;
        this.visible = builder.visible;
        this.cosmetic = builder.cosmetic;
    }

    public String getIdentifier() { return this.identifier; }
    public java.util.Optional<Integer> getSize() { return java.util.Optional.ofNullable(this.size); }
    public java.util.Optional<Integer> getPriority() { return java.util.Optional.ofNullable(this.priority); }
    public java.util.Optional<ResourceLocation> getIcon() { return java.util.Optional.ofNullable(this.icon); }
    public boolean isVisible() { return this.visible; }
    public boolean hasCosmetic() { return this.cosmetic; }

    public static class Builder {
        private final String identifier;
        private Integer size;
        private Integer priority;
        private ResourceLocation icon;
        private boolean visible = true;
        private boolean cosmetic;

        public Builder(String identifier) {
            this.identifier = identifier;
        }

        public Builder size(int size) { this.size = size; return this; }
        public Builder priority(int priority) { this.priority = priority; return this; }
        public Builder icon(ResourceLocation icon) { this.icon = icon; return this; }
        public Builder hide() { this.visible = false; return this; }
        public Builder cosmetic() { this.cosmetic = true; return this; }

        public SlotTypeMessage build() {
            return new SlotTypeMessage(this);
        }
    }
}
