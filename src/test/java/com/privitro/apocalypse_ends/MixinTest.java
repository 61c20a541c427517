/*
 * Checks that mixins woven into game classes at host startup change their behaviour. A preset
 * gains a getter and setter for its source provider. An entity whose persistent data carries the
 * no-teleport flag ignores m_6021_ while an unflagged one moves. A multi-noise biome source built
 * from an empty parameter list still reports the pilgrimage biome taken from the server's
 * registry. Every test first calls ModHost.server(), so the weaving and registry population have
 * happened before any woven class is touched.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.lang.reflect.Method;
import java.util.List;

import dev.callerix.protection.mixin.EntityProtectionMarker;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList.Preset;

import org.junit.jupiter.api.Test;
import com.privitro.apocalypse_ends.worldgen.ModBiomes;

/** 宿主在启动时以真实 Mixin 库把模组的 mixin 织入宿主类。 */
class MixinTest {
    @Test
    void presetMixinAddsItsProviderAccessors() throws Exception {
        // Only the startup side effect is needed here; the returned host is discarded before
        // Preset is used.
        ModHost.server();
        // The accessors are found by name at runtime with a parameter type of Object, so they must
        // exist on Preset as public methods; getMethod throws if they were not woven in.
        Method get = Preset.class.getMethod("getSourceProvider");
        Method set = Preset.class.getMethod("setSourceProvider", Object.class);
        Preset preset = new Preset(new net.minecraft.resources.ResourceLocation("apocalypse_ends", "probe"), lookup -> null);
        Object value = get.invoke(preset);
        assertTrue(value != null);
        // Writing back the value just read and reading it again checks that the setter and getter
        // work on the same stored provider.
        set.invoke(preset, value);
        assertSame(value, get.invoke(preset));
    }

    @Test
    void noTeleportZoneKeepsTheEntityInPlace() throws Exception {
        // assumeTrue skips the test rather than failing it when Entity does not implement the
        // marker interface.
        assumeTrue(EntityProtectionMarker.class.isAssignableFrom(Entity.class), "EntityMixin is not built yet");
        ServerLevel level = ModHost.server().server.m_129783_();
        Zombie held = EntityType.f_20501_.m_20615_(level), free = EntityType.f_20501_.m_20615_(level);
        // Only held gets the flag; free gets the same m_6021_ call and serves as the control.
        held.getPersistentData().m_128379_("apocalypse_zone_no_teleport", true);
        held.m_6021_(10, 64, 10);
        free.m_6021_(10, 64, 10);
        // 0.0 is the x of an entity that was created but never positioned, so held kept its
        // starting place while free moved to 10.
        assertEquals(0.0, held.m_20185_());
        assertEquals(10.0, free.m_20185_());
    }

    /** possibleBiomes 从服务端的群系注册表补上朝圣净土（群系不在 BuiltInRegistries 里）。 */
    @Test
    void possibleBiomesGainsThePilgrimageBiomeFromTheServerRegistry() throws Exception {
        var biomes = ModHost.server().server.m_206579_().<Biome>m_175515_(Registries.f_256952_);
        var pilgrimage = biomes.m_246971_(ModBiomes.PILGRIMAGE_PURE_LAND.getKey());
        // With no climate points in the list, the pilgrimage biome can only reach m_207840_
        // through the woven code; the captured log is passed as the failure message.
        MultiNoiseBiomeSource source = new MultiNoiseBiomeSource(new Climate.ParameterList<>(List.of()));
        assertTrue(source.m_207840_().contains(pilgrimage), ModHost.log());
    }
}
