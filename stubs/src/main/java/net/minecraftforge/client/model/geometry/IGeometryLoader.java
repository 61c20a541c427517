// Stand-in for Forge 1.20.1 net.minecraftforge.client.model.geometry.IGeometryLoader (no registry serves the host).
package net.minecraftforge.client.model.geometry;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

public interface IGeometryLoader<T extends IUnbakedGeometry<T>> {
    T read(JsonObject jsonObject, JsonDeserializationContext deserializationContext);
}
