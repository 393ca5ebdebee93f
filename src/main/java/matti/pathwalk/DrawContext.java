package matti.pathwalk;

import java.awt.Image;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Painter;

/** DrawContext draws formula elements through a Painter, relative to an origin.
 */
public class DrawContext extends matti.formula.font.FontProvider {
    private Painter painter;
    private IntPoint origin;

    public void setAnchor(MColor color) {
        painter.setColorTheme(color);
    }

    public void setFontIndex(int fontIndex) {
        painter.setFont(getPlainFont(fontIndex));
    }

    /**
     * y is the baseline the character is written on.
     */
    public void drawChar(char c, int x, int y) {
        painter.getGraphics().drawString(String.valueOf(c), origin.xCoord + x, origin.yCoord + y);
    }

    public void drawLine(IntPoint from, IntPoint to) {
        painter.drawLine(from.add(origin), to.add(origin));
    }

    public void drawImage(int x, int y, Image image) {
        painter.getGraphics().drawImage(image, origin.xCoord + x, origin.yCoord + y, null);
    }

    public DrawContext(Painter painter, IntPoint origin) {
        this.painter = painter;
        this.origin = origin;
    }

    /**
     * A null colour keeps the painter's current one.
     */
    public DrawContext(Painter painter, IntPoint origin, MColor color) {
        this(painter, origin);
        if (color != null) setAnchor(color);
    }
}
