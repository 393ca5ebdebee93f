/*
 * Draws a small logo: a hexagon filled with ACCENT, an octagon filled pale yellow, two vertical
 * strokes and four line-drawn letters. Entering the mouse sets a flag that switches the outline
 * and letter colors to HOVER until the mouse exits. Releasing the mouse asks the applet context to
 * show a page. The shapes are built in setupComponent, which initialize runs, so painting needs
 * initialize first.
 */
package matti.gui;

import java.net.URL;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;

public class NlvmLogo extends MInteractiveComponent {
    private IntPolygon upperShape;
    private IntPolygon lowerShape;
    private MColor main = new MColor(245, 240, 170);
    private boolean flag = false;

    /**
     * The octagon is drawn after the hexagon, so it covers the hexagon where the two overlap, rows
     * 12 to 20.
     */
    public void paintContent(Painter planar) {
        planar.drawPolygonOutlineB(upperShape);
        planar.setColorTheme(MColor.ACCENT);
        planar.fillIntPolygon(upperShape);

        planar.setColorTheme(flag ? MColor.HOVER : MColor.OUTLINE);
        planar.drawPolygonOutlineB(lowerShape);

        planar.setColorTheme(main);
        planar.fillIntPolygon(lowerShape);

		int x;
		int y;
        planar.setColorTheme(flag ? MColor.HOVER : MColor.OUTLINE);
        // The strokes run from row 0 down to rows 10 and 11, at x 7 and 17, the octagon's top
        // corners.
        planar.drawLineXY(7, 10, 7, 0);
        planar.drawLineXY(17, 11, 17, 0);
        planar.setColorTheme(flag ? MColor.HOVER : MColor.DARK_SHADOW);
        x = 0;
        // Letters sit on row 29 (y + 19) and rise 6 rows to 23, with x advancing per stroke: N
        // spans x 0 to 4, L 7 to 11, V 12 to 16, M 18 to 24.
        y = 10;
        // N
        planar.drawLineXY(x, y + 19, x, y + 19 - 6);
        planar.drawLineXY(x, y + 19 - 6, x + 3 + 1, y + 19);
        x = x + 3 + 1;
        planar.drawLineXY(x, y + 19, x, y + 19 - 6);
        // L
        x = x + 3;
        planar.drawLineXY(x, y + 19 - 6, x, y + 19);
        planar.drawLineXY(x, y + 19, x + 3 + 1, y + 19);
        // V
        x = x + 3 + 1 + (3 - 2);
        planar.drawLineXY(x, y + 19 - 6, x + 2, y + 19);
        x = x + 2;
        planar.drawLineXY(x, y + 19, x + 2, y + 19 - 6);
        // M
        x = x + 2 + (3 - 1);
        planar.drawLineXY(x, y + 19, x, y + 19 - 6);
        x = x + 1;
        planar.drawLineXY(x, y + 19 - 6, x + 2, y + 19);
        x = x + 2;
        planar.drawLineXY(x, y + 19, x + 2, y + 19 - 6);
        x = x + 2 + 1;
        planar.drawLineXY(x, y + 19 - 6, x, y + 19);
    }

    public void mouseEntered(IntPoint hit) {
        // Each change of the flag repaints the whole logo so the new colors show at once.
        flag = true;
        repaint();
    }

    public void mouseExited(IntPoint hit) {
        flag = false;
        repaint();
    }

    public void mouseReleased(IntPoint hit) {
        try {
            // Any exception from opening the page is caught and ignored, so a release never
            // propagates an error.
            this.getApplet().getAppletContext().showDocument(new URL("http://library.example/"), "nlvm");
        } catch (Exception ex) {}
    }

    public void setupComponent() {
        MComponent parent = this.getParent();
        // Taking the parent's or applet's foreground makes the buffer fill match what surrounds
        // the logo, and Border.NONE leaves no insets.
        this.setForegroundColor(parent == null ? applet.getForegroundColor() : parent.getForegroundColor());
        this.setBorder(Border.NONE);
        int x = 1;
        int y = 11;
        // With x = 1 and y = 11 the hexagon runs through (7,11), (17,11), (23,20), (17,30),
        // (7,30), (1,20), and the first point is repeated to close it.
        upperShape = new IntPolygon();
        upperShape.addPoint(x + 6, y);
        upperShape.addPoint(x + 16, y);
        upperShape.addPoint(x + 22, y + 9);
        upperShape.addPoint(x + 16, y + 19);
        upperShape.addPoint(x + 6, y + 19);
        upperShape.addPoint(x, y + 9);
        upperShape.addPoint(x + 6, y);
        // With y now 31 the octagon's points are (2,20), (7,12), (17,12), (23,20), (23,10),
        // (17,0), (7,0), (2,10), placing it above the hexagon.
        y = y + 20;
        lowerShape = new IntPolygon();
        lowerShape.addPoint(x + 1, y - 11);                                         //lower
        lowerShape.addPoint(x + 6, y - 19);
        lowerShape.addPoint(x + 16, y - 19);
        lowerShape.addPoint(x + 22, y - 11);
        lowerShape.addPoint(x + 22, y - 21);
        lowerShape.addPoint(x + 16, y - 31);
        lowerShape.addPoint(x + 6, y - 31);
        lowerShape.addPoint(x + 1, y - 21);
        lowerShape.addPoint(x + 1, y - 11);
    }

    public NlvmLogo(MApplet main) {
        super(main);
    }

    public NlvmLogo(MComponent adopter) {
        super(adopter);
    }
}
