// Stand-in for GeckoLib 4 (1.20.1) software.bernie.geckolib.cache.object.GeoBone (no registry serves the host).
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private float rotX, rotY, rotZ, posX, posY, posZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private boolean hidden;

    public GeoBone(GeoBone parent, String name) {
        this.parent = parent;
        this.name = name;
        if (parent != null) parent.children.add(this);
    }

    public String getName() { return this.name; }
    public GeoBone getParent() { return this.parent; }
    public List<GeoBone> getChildBones() { return this.children; }
    public float getRotX() { return this.rotX; }
    public float getRotY() { return this.rotY; }
    public float getRotZ() { return this.rotZ; }
    public void setRotX(float value) { this.rotX = value; }
    public void setRotY(float value) { this.rotY = value; }
    public void setRotZ(float value) { this.rotZ = value; }
    public float getPosX() { return this.posX; }
    public float getPosY() { return this.posY; }
    public float getPosZ() { return this.posZ; }
    public void updatePosition(float x, float y, float z) { this.posX = x; this.posY = y; this.posZ = z; }
    public float getScaleX() { return this.scaleX; }
    public float getScaleY() { return this.scaleY; }
    public float getScaleZ() { return this.scaleZ; }
    public void updateScale(float x, float y, float z) { this.scaleX = x; this.scaleY = y; this.scaleZ = z; }
    public boolean isHidden() { return this.hidden; }
    /**
     * Only this bone is hidden here. GeckoLib's GeoBone#setHidden also gives every child bone the
     * same hidden state.
     */
    public void setHidden(boolean hidden) { this.hidden = hidden; }
}
