// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.PiglinModel (no registry serves the host).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Mob;

public class PiglinModel<T extends Mob> extends PlayerModel<T> {
    public PiglinModel(ModelPart root) { super(root, false); }
}
