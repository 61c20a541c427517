// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.Brain (no registry serves the host).
package net.minecraft.world.entity.ai;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;

// A brain with the memory and sensor kinds it was made from; the stand-in's mobs are driven by goals, not brains.
public class Brain<E extends LivingEntity> {
    private final List<Object> memories, sensors;
    public Brain(Collection<?> memories, Collection<?> sensors) { this.memories = new ArrayList<>(memories); this.sensors = new ArrayList<>(sensors); }
    public static <E extends LivingEntity> Provider<E> m_21923_(Collection<?> memories, Collection<?> sensors) { return new Provider<>(memories, sensors); }
    public List<Object> memoryTypes() { return this.memories; }
    public List<Object> sensorTypes() { return this.sensors; }
    public void m_276084_() {}
    public static final class Provider<E extends LivingEntity> {
        private final Collection<?> memories, sensors;
        Provider(Collection<?> memories, Collection<?> sensors) { this.memories = memories; this.sensors = sensors; }
        public Brain<E> m_22073_() { return new Brain<>(this.memories, this.sensors); }
    }
}
