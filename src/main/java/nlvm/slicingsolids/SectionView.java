/*
 * Draws the cut segments of the latest SliceResult, each shifted by a fixed offset. setSection
 * swaps in a new result and repaints. setupComponent reports to the applet through markReady.
 */
package nlvm.slicingsolids;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Painter;

public class SectionView extends MComponent {
    private MColor frameColor = MColor.LIGHT;
    /**
     * Shifts every segment 40 pixels left and up.
     */
    private IntPoint offset = new IntPoint(-40, -40);
    SliceResult section = null;
    private MColor backgroundColor = MColor.PALE;
    private MColor outlineColor = MColor.ACCENT;

    public void paintContent(Painter painter) {
        super.paintContent(painter);
        if (section != null) {
            painter.setColorTheme(outlineColor);
            // Only the first count entries are used, because later slots are null.
            for (int i = 0; i < section.count; i++) {
                painter.setLastPoint(section.starts[i].add(offset));
                painter.drawLineToPoint(section.ends[i].add(offset));
            }
        } else return;
    }

    protected void setupComponent() {
        repaint();
        ((SlicingSolidsApplet) getApplet()).markReady(this);
    }

    public synchronized void setSection(SliceResult section) {
        this.section = section;
        repaint();
    }

    public SectionView(MApplet parent) {
        super(parent);
        setBorder(Border.SUNKEN);
        setForegroundColor(backgroundColor);
    }
}
