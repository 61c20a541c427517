// Stand-in for JEI (1.20.1) mezz.jei.api.helpers.IJeiHelpers (no registry serves the host).
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
