// Stand-in for Forge 1.20.1 net.minecraftforge.common.Tags (no registry serves the host).
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public class Tags {
    public static class EntityTypes {
        public static final TagKey<EntityType<?>> BOSSES = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "bosses"));
        static {
            // Members are added here when the class loads, not read from tag data files.
            EntityType.addToTag(BOSSES.f_203868_(), EntityType.f_20565_);
            EntityType.addToTag(BOSSES.f_203868_(), EntityType.f_20496_);
        }
    }
}
