// Stand-in for JEI (1.20.1) mezz.jei.api.recipe.IFocusGroup (no registry serves the host).
package mezz.jei.api.recipe;

public interface IFocusGroup {
    IFocusGroup EMPTY = () -> true;

    boolean isEmpty();
}
