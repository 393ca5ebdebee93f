/*
 * Shows a graph's tallies in six stacked, right-aligned labels: uncounted items, a heading,
 * vertices, edges, faces, and V - E + F. Counts arrive through the Bounded setBounds method, whose
 * four ints here are counts, not geometry. Each call stores them and rewrites the text.
 * setupComponent builds and positions the labels, and preferredHeight tells the applet how tall to
 * make the panel.
 */
package nlvm.congraph;

import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.gui.graphic.TextLabel;

public class CountPanel extends MComponent implements Bounded {
    private static final int MARGIN = 5;

    private TextLabel uncountedLabel;
    private TextLabel countedLabel;
    private TextLabel vertexLabel;
    private TextLabel edgeLabel;
    private TextLabel faceLabel;
    private TextLabel eulerLabel;

    private int uncounted;
    private int vertices;
    private int edges;
    private int faces;

    private MFont smallFont = new MFont("SansSerif", 0, 14);
    private int lineHeight;

    /**
     * The argument order is vertices, edges, faces, uncounted, as the editor passes them.
     */
    public void setBounds(int vertices, int edges, int faces, int uncounted) {
        this.vertices = vertices;
        this.edges = edges;
        this.faces = faces;
        this.uncounted = uncounted;
        updateLabels();
    }

    public int preferredHeight() {
        // The line height is cached, and is measured here if this runs before setupComponent has
        // set it.
        if (lineHeight == 0) {
            Painter painter = getApplet().getPainter();
            painter.setFontSpec(smallFont);
            lineHeight = painter.getLineHeight();
        }

        // The 35 matches the gaps between rows in layoutChildren (10 + 5 + 5 + 5 + 10), and the
        // extra 10 covers the top and bottom margins. Example: a line height of 17 gives 17*6 + 35
        // + 10 = 147.
        int sum = lineHeight * 6 + 35;
        sum += 10;

        return sum;
    }

    protected void layoutChildren() {
        int x = MARGIN;
        int y = MARGIN;
        int w = width - 2*MARGIN;
        int rowH = lineHeight;

        uncountedLabel.setBounds(x, y, w, rowH);
        // The extra 5 separates the uncounted line from the counted group; the same extra gap sets
        // off the Euler line below.
        y += rowH + MARGIN + 5;
        countedLabel.setBounds(x, y, w, rowH);
        y += rowH + MARGIN;
        vertexLabel.setBounds(x, y, w, rowH);
        y += rowH + MARGIN;
        edgeLabel.setBounds(x, y, w, rowH);
        y += rowH + MARGIN;
        faceLabel.setBounds(x, y, w, rowH);
        y += rowH + MARGIN + 5;
        eulerLabel.setBounds(x, y, w, rowH);

        // This reads every label field, so it needs the labels from setupComponent to exist.
        updateLabels();
    }

    public void setupComponent() {
        setBorder(Border.PLAIN);
        setFont(smallFont);
        lineHeight = getFontHeight();

        uncountedLabel = new TextLabel();
        countedLabel = new TextLabel("Counted items:");
        vertexLabel = new TextLabel();
        edgeLabel = new TextLabel();
        faceLabel = new TextLabel();
        eulerLabel = new TextLabel();

        uncountedLabel.setFont(smallFont);
        countedLabel.setFont(smallFont);
        vertexLabel.setFont(smallFont);
        edgeLabel.setFont(smallFont);
        faceLabel.setFont(smallFont);
        eulerLabel.setFont(smallFont);

        uncountedLabel.updateRightAlign();
        countedLabel.updateRightAlign();
        vertexLabel.updateRightAlign();
        edgeLabel.updateRightAlign();
        faceLabel.updateRightAlign();
        eulerLabel.updateRightAlign();

        addItem2(uncountedLabel);
        addItem2(countedLabel);
        addItem2(vertexLabel);
        addItem2(edgeLabel);
        addItem2(faceLabel);
        addItem2(eulerLabel);

        layoutChildren();

        // The updateLabels call inside layoutChildren has just enabled the Euler line, because
        // uncounted starts at 0; this disables it until real counts arrive.
        eulerLabel.setEnabled(false);
    }

    private final void updateLabels() {
        uncountedLabel.setFormattedText("Uncounted = {p0}", uncounted);
        vertexLabel.setFormattedText("Vertices = {p0}", vertices);
        edgeLabel.setFormattedText("Edges = {p0}", edges);
        faceLabel.setFormattedText("Faces = {p0}", faces);

        // The sum is shown only when nothing is left to count. Example: V=4, E=5, F=3 gives 2.
        // Otherwise the line is disabled and keeps its last text.
        if (uncounted == 0) {
            eulerLabel.setFormattedText("V - E + F = {p0}", vertices - edges + faces);
            eulerLabel.setEnabled(true);
        } else {
            eulerLabel.setEnabled(false);
        }
        this.repaint();
    }

    public CountPanel(MApplet applet) {
        super(applet);
    }

    public CountPanel(MComponent parent) {
        super(parent);
    }
}
