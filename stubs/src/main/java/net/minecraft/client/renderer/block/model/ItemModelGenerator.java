// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.block.model.ItemModelGenerator (no registry serves the host): a flat front/back element per layer, no pixel scan.
package net.minecraft.client.renderer.block.model;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.core.Direction;
import org.joml.Vector3f;

public class ItemModelGenerator {
    public List<BlockElement> m_111638_(int tintIndex, String layer, SpriteContents sprite) {
        Map<Direction, BlockElementFace> faces = new EnumMap<>(Direction.class);
        faces.put(Direction.SOUTH, new BlockElementFace(null, tintIndex, layer));
        faces.put(Direction.NORTH, new BlockElementFace(null, tintIndex, layer));
        return List.of(new BlockElement(new Vector3f(0, 0, 7.5F), new Vector3f(16, 16, 8.5F), faces, null, true));
    }
}
