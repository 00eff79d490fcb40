// Stand-in for JEI's mezz.jei.api.recipe.IFocusGroup: the ingredients the viewer is focused on.
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
