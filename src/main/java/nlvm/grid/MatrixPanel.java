/*
 * Stacks an OptionList header strip above a MatrixGrid and forwards most settings to one or both
 * of them. It registers itself as the grid's ResultSink, so when the grid recomputes column widths
 * the header takes the same widths and labels stay over their cells. layoutChildren splits the
 * inner width evenly among the columns and gives both children those widths, with the header strip
 * taking the line height measured in setupComponent.
 */
package nlvm.grid;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Painter;

public class MatrixPanel extends MComponent implements ResultSink {

    // State
    private boolean gridShown = true;
    private boolean headerShown = true;
    // Components
    private OptionList headerPanel;
    private MatrixGrid gridPanel;
    private int headerHeight;
    private int rowHeaderWidth;
    private int columnCount = 1;
    private MFont font = new MFont("SansSerif", 0, 12);

    /**
     * The grid's resizeRows calls this when the data fills the view and the widths are recomputed;
     * the header copies them and redraws.
     */
    public void columnWidthsChanged(int[] widths) {
        headerPanel.setColumnWidths(widths);
        headerPanel.repaint();
    }

    public void cellChanged(int column, int row, Sample sample) {
    }

    public void paintContent(Painter painter) {
        super.paintContent(painter);
    }

    public String[] getHeaderLabels() {
        return headerPanel.getLabels();
    }

    public RowList getRows() {
        return gridPanel.getRows();
    }

    protected void layoutChildren() {
        Border border = getBorder();
        int left = border.getLeft();
        int right = border.getRight();
        int top = border.getTop();
        int bottom = border.getBottom();
        int w = width - (left + right);
        int h = height - (top + bottom);
        // Layout components
        int sw[] = new int[columnCount];
        // With row headers shown, their width is taken off first; e.g. an inner width of 330, a
        // header of 30 and 3 columns gives 100 each.
        int colWidth=headerShown?(w - rowHeaderWidth) / columnCount:w/columnCount;
        for (int i = 0; i < columnCount; ++i) {
            sw[i] = colWidth;
        }
        // The header strip's visibility is tied to gridShown.
        headerPanel.setVisible(gridShown);
        headerPanel.setBounds2(left, top, w, headerHeight);
        headerPanel.setColumnWidths(sw);
        gridPanel.setBounds2(left, top + headerHeight, w, h - headerHeight);
        gridPanel.setColumnWidths(sw);
    }

    public void setColumnColors(MColor[] colors) {
        gridPanel.setColumnColors(colors);
    }

    public void setHeaderLabels(String[] labels) {
        headerPanel.setLabels(labels);
    }

    public void setRows(RowList values) {
        gridPanel.setRows(values);
    }

    public void setEditable(boolean value) {
        gridPanel.setEditable(value);
    }

    /**
     * Sets the count on both children; through MatrixGrid.setColumnCount this also resets every
     * column color to black.
     */
    public void setColumnCount(int colCount) {
        columnCount = colCount;
        headerPanel.setVisibleCount(colCount);
        gridPanel.setColumnCount(colCount);
    }

    public void setRowValues(int row, String[] values) {
        gridPanel.setRowValues(row, values);
        repaint();
    }

    public void setHeaderShown(boolean value) {
        this.headerShown = value;
        headerPanel.setHeaderVisible(value);
        gridPanel.setShowHeaders(value);
    }

    public void setGridShown(boolean value) {
        this.gridShown = value;
        gridPanel.setShowGrid(value);
    }

    /**
     * Measures the font once before the first layout. The header height is the line height plus 2,
     * and the row-header width is the width of a three-digit string, which is passed to both
     * children.
     */
    public void setupComponent() {
        Painter painter = getApplet().getPainter();
        painter.setFontSpec(font);
        headerHeight = painter.getLineHeight() + 2;
        rowHeaderWidth = painter.stringWidth("999");
        headerPanel.setHeaderHeight(rowHeaderWidth);
        gridPanel.setHeaderWidth(rowHeaderWidth);
        gridPanel.addListener(this);
        layoutChildren();
    }

    public MatrixPanel(MApplet gui) {
        super(gui);
        setBorder(Border.SUNKEN);
        // Children are created with this panel as their parent; their sizes are set later in
        // setupComponent and layoutChildren.
        headerPanel = new OptionList(this);
        gridPanel = new MatrixGrid(this);
    }

    public MatrixPanel(MComponent parent) {
        super(parent);
        setBorder(Border.SUNKEN);
        headerPanel = new OptionList(this);
        gridPanel = new MatrixGrid(this);
    }
}
