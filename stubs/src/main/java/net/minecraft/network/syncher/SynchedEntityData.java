// Stand-in for Minecraft 1.20.1 net.minecraft.network.syncher.SynchedEntityData (no registry serves the host).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();
    public boolean f_135348_;

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<?> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_COUNTS.containsKey(clazz)) id = ID_COUNTS.get(clazz) + 1;
        else {
            int base = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass())
                if (ID_COUNTS.containsKey(c)) { base = ID_COUNTS.get(c) + 1; break; }
            id = base;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ID_COUNTS.put(clazz, id);
        return serializer.m_135021_(id);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        int id = key.m_135015_();
        if (items.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        items.put(id, new DataItem<>(key, value));
    }

    @SuppressWarnings("unchecked")
    public <T> DataItem<T> m_135379_(EntityDataAccessor<T> key) {
        DataItem<T> item = (DataItem<T>) items.get(key.m_135015_());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for " + entity);
        return item;
    }

    public boolean m_285897_(EntityDataAccessor<?> key) { return items.containsKey(key.m_135015_()); }
    public <T> T m_135370_(EntityDataAccessor<T> key) { return m_135379_(key).m_135403_(); }
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { m_276349_(key, value, false); }

    public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> item = m_135379_(key);
        if (force || !java.util.Objects.equals(value, item.m_135403_())) {
            item.m_135397_(value);
            if (entity != null) entity.m_7350_(key);
            item.m_135401_(true);
            f_135348_ = true;
        }
    }

    public boolean m_135352_() { return f_135348_; }
    public boolean m_135388_() { return items.isEmpty(); }

    public List<DataValue<?>> m_135378_() {
        List<DataValue<?>> out = null;
        if (f_135348_) {
            out = new ArrayList<>();
            for (DataItem<?> item : items.values()) if (item.m_135402_()) { item.m_135401_(false); out.add(item.m_253123_()); }
        }
        f_135348_ = false;
        return out;
    }

    /**
     * Returns every item, including ones still at their initial value, and never null; Minecraft's
     * version returns only items changed from their default and null when there are none.
     */
    public List<DataValue<?>> m_252804_() {
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : items.values()) out.add(item.m_253123_());
        return out;
    }

    public record DataValue<T>(int f_252469_, EntityDataSerializer<T> f_252511_, T f_252525_) {}

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        private final T initialValue;
        private boolean dirty;
        public DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.value = value; this.initialValue = value; this.dirty = true; }
        public EntityDataAccessor<T> m_135396_() { return accessor; }
        public void m_135397_(T v) { this.value = v; }
        public T m_135403_() { return value; }
        public boolean m_135402_() { return dirty; }
        public void m_135401_(boolean d) { this.dirty = d; }
        public boolean m_252838_() { return java.util.Objects.equals(initialValue, value); }
        public DataValue<T> m_253123_() { return new DataValue<>(accessor.m_135015_(), accessor.m_135016_(), value); }
    }
}
