// Stand-in for Minecraft 1.20.1 net.minecraft.network.syncher.EntityDataSerializer (no registry serves the host).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default T m_7020_(T value) { return value; }
    default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); }
    static <T> EntityDataSerializer<T> of(String name) { return new EntityDataSerializer<T>() { public String toString() { return name; } }; }
}
