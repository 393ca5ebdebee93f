package nlvm.congraph;

import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Painter;

public class Segment extends matti.gui.graphic.Segment {

    /**
     * Static, so setTolerance changes matching for every segment at once.
     */
    private static double tolerance = 0.1;
    private MColor normalColor = MColor.LINE;
    private MColor highlightColor = MColor.HIGHLIGHT;
    boolean highlighted = false;
    private boolean thick2 = false;

    public void paint(Painter painter) {
        painter.setColorTheme(highlighted ? highlightColor : normalColor);
        painter.drawThickLineBetween(getStart(), getEnd(), (thick2 ? 3 : 2));
    }

    public boolean isNear(Segment segment) {
        Vector2 s = segment.getStart();
        Vector2 e = segment.getEnd();

        if (isNearEndpoint(s, tolerance) && isNearEndpoint(e, tolerance)) {
            return true;
        }
        return false;
    }

    public static void setTolerance(double value) {
        tolerance = value;
    }

    public void setThick(boolean flag) {
        thick2 = flag;
    }

    public Segment(matti.geometry.Segment segment) {
        super(segment);
    }

    public Segment(Vector2 s, Vector2 e) {
        super(s, e);
    }
}
