// Stand-in for Curios (1.20.1) top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler (no registry serves the host).
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    int getSlots();

    String getIdentifier();

    boolean isVisible();
}
