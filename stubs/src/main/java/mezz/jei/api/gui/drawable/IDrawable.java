// Stand-in for JEI's mezz.jei.api.gui.drawable.IDrawable: something with a size.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
    int getWidth();

    int getHeight();
}
