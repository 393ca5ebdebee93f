/*
 * Draws a calculator face: a raised body, a grid of raised keys, and a sunken display strip with
 * the value text centred in it. setArea sets the bounds and sizes the key grid; paint draws from
 * those sizes and builds the display strip the first time it runs.
 */
package nlvm.duelingcalcs;

import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.gui.graphic.BorderedRect;

public class ValueBox extends BorderedRect {

    private MComponent owner;
    private final static int PADDING = 5;
    private final static int GAP = 3;

    private final static int DISPLAY_HEIGHT = 20;
    private IntRect displayRect;
    private int colWidth, rowHeight,  topY;
    private int numCols = 5;
    private int numRows;
    private String text;
    private MFont font;
    private IntRect r;

    public void paint(Painter g){

        // Built once, from the bounds at the first paint, 5 pixels in from the top left.
        if (displayRect == null) {
            displayRect = new IntRect(x+5, y+5, width-10, DISPLAY_HEIGHT);
        }
        g.setColorTheme(owner.getForegroundColor());
        g.fill3DRect(x, y, width, height, true);

        // Key columns step colWidth+3 from x+3, and rows start topY below the top, under the
        // display.
        for (int a = 0; a < numCols; a++) {
            for (int j = 0; j < numRows; j++) {
                g.fill3DRect(x+3 +a*(colWidth+3), y + topY + j * (rowHeight + 3),
                             colWidth, rowHeight, true);
            }
        }

        g.setColorTheme(MColor.FIELD_FILL);
        g.fill3DRect(displayRect.x, displayRect.y,
					 displayRect.width, displayRect.height, false);

        if (text != null) {
            g.setColorTheme(MColor.INK);
            g.setFontSpec(font);
            g.drawCenteredText(text, displayRect);
        }

    }

    /**
     * text must have been set first, because new String(null) throws NullPointerException.
     */
    public String getText() {
        return new String(text);
    }

    public void setFont(MFont f) {
        font = f;
    }

    public void setText(String t) {
        text = t;
    }

    /**
     * A 168×100 area, for example, gives colWidth 39, rowHeight 26 and (100-35)/29 = 2 rows. Until
     * this runs numRows is 0, so no keys are drawn.
     */
    public void setArea(int ix, int iy, int iw, int ih){
        super.setBounds(ix,iy,iw,ih);
        numCols = 4;
        colWidth = (iw/numCols)-GAP;
        rowHeight = colWidth*2/3;
        topY = DISPLAY_HEIGHT+10;
        numRows = (ih-(topY+PADDING))/(rowHeight+GAP);
    }

    public ValueBox(MComponent own){
        owner = own;
    }

}
