/*
 * Paints ten evenly spaced vertical and ten horizontal lines across an extent fixed at
 * construction, so a resized owner must build a new layer.
 */
package nlvm.scatterplot;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Painter;
import matti.gui.PaintableItem;

public class GridLayer extends PaintableItem
{   private IntPoint extent;

    private MColor gridColor = MColor.GRID;

    /**
     * Spacing is a rounded tenth of each side: a width of 300 gives vertical lines at x = 30, 60,
     * ..., 300, with none at 0.
     */
    public void paint(Painter p)
    {   int horizontalCount = (int) Math.round(0.10 * extent.xCoord);

        p.setColorTheme(gridColor);

        int locationX = 0;
        int height = extent.yCoord;

        for (int i = 0; i < 10; i++)
        {   locationX += horizontalCount;
            p.drawLineXY(locationX, 0, locationX, height);
        }

        int verticalCount = (int) Math.round(0.10 * extent.yCoord);

        int locationY = verticalCount;
        int width = extent.xCoord;

        for (int i = 0; i < 10; i++)
        {
            p.drawLineXY(0, locationY, width, locationY);
            locationY += verticalCount;
        }
    }

    public GridLayer(IntPoint extent)
    {   this.extent = extent;
    }
}
