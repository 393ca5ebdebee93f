/*
 * Builds the layout of a shape-editing applet. createComponents sets the spacing constants, asks
 * the subclass for its shapes, then sizes a scrollable shape panel in the top-left, derives
 * section geometry from it, and places a colour grid lower down and a list area to the right. The
 * layout steps share protected fields and must run in their fixed order, because each one reads
 * values the step before it wrote. Once the layout is done, the transform editor is registered as
 * listener on the grid and the panel and is given key focus.
 */
package nlvm.basicshapeui;

import java.util.Enumeration;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MInteractiveComponent;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.ColorPalette;
import matti.gui.widget.ItemListener;
import matti.gui.widget.Pressable;
import matti.gui.scroll.ScrollBar;

/**
 * Abstract applet base. Subclasses fill the registry in createShapes, and createComponents then lays
 * out the shape panel, sections, grid and list. Button events are ignored.
 */
public abstract class BasicShapeApplet extends MApplet implements ButtonListener {
    public static final double angleStep = 0.2617993877991494;
    protected int availableWidth;
    protected int cellHeight;
    protected int cellWidth;
    protected int centerOffset;
    protected int columnCount;
    protected MFont font;
    protected ColorPalette gridLayout = null;
    protected int gapX;
    protected int gapY;
    protected int gridCellHeight;
    protected int gridCellWidth;
    protected int gridColumns;
    protected int gridHeight;
    protected int gridRows;
    protected int gridWidth;
    protected int gridX;
    protected int gridY;
    protected int horizontalGap;
    protected int innerPadding;
    protected int insetRight;
    protected int insetX;
    protected int insetY;
    protected int itemSize;
    protected int listHeight;
    protected int listWidth;
    protected int listX;
    protected int listY;
    protected int margin;
    protected int originX;
    protected int originY;
    protected int padding;
    /**
     * Six theme colours that layoutGrid hands to the colour grid.
     */
    protected MColor[] palette = {MColor.PRIMARY, MColor.SECONDARY, MColor.TERTIARY, MColor.ACCENT, MColor.HIGHLIGHT, MColor.CONTRAST};
    protected int panelHeight;
    protected int panelWidth;
    /**
     * The subclass fills this in createShapes; initShapePanel reads its size and elements, so it
     * must be non-null by then.
     */
    protected ShapeRegistry registry = null;
    protected int rowCount;
    protected int sectionBottom;
    protected int sectionGap;
    protected int sectionHeight;
    protected int sectionWidth;
    protected int sectionY;
    protected int shapeCount;
    protected ShapeView shapePanel = null;
    protected int spacing;
    protected MInteractiveComponent toolPanel = null;
    /**
     * This class only reads this editor. createComponents registers it as colour and selection
     * listener and gives it key focus.
     */
    public ShapeEditor transform = null;
    protected int verticalGap;

    protected abstract void createShapes();

    public void buttonPressed(Pressable pressable) {
    }

    public void buttonReleased(Pressable pressable) {
    }

    /**
     * Places a 2-column, 3-row colour grid below the section area, with the shape panel's width
     * and the rest of the applet height. Each cell side is the space left after the gaps, both
     * paddings and the sunken border, split evenly and rounded. For example, with panelWidth 51,
     * gap 2, padding 2 and a 1-pixel border, the width is round((51-(2+4+2))/2) = round(21.5) =
     * 22.
     */
    protected void layoutGrid() {
        this.gridColumns = 2;
        this.gridRows = 3;
        this.gridX = this.margin;
        this.gridY = this.sectionBottom + this.sectionHeight + this.sectionGap;
        this.gridWidth = this.panelWidth;
        // The grid ends one margin above the bottom of the inherited applet height.
        this.gridHeight = this.height - (this.gridY + this.margin);
        this.gridCellWidth = Math.round((float) (this.gridWidth - ((this.horizontalGap * (this.gridColumns - 1)) + (this.padding * 2) + Border.SUNKEN.getLeft() + Border.SUNKEN.getRight())) / this.gridColumns);
        this.gridCellHeight = Math.round((float) (this.gridHeight - ((this.verticalGap * (this.gridRows - 1)) + (this.padding * 2) + Border.SUNKEN.getTop() + Border.SUNKEN.getBottom())) / this.gridRows);
        // Square cells: both sides take the smaller of the two sizes
        this.gridCellWidth = this.gridCellHeight = Math.min(this.gridCellWidth, this.gridCellHeight);
        this.gridLayout = new ColorPalette(this, this.palette);
        this.gridLayout.setBounds2(this.gridX, this.gridY, this.gridWidth, this.gridHeight);
        this.gridLayout.setCellSize(this.gridCellWidth, this.gridCellHeight);
        this.gridLayout.setColumns(this.gridColumns);
        this.gridLayout.setBorder(Border.SUNKEN);
        this.gridLayout.setGaps(this.verticalGap, this.horizontalGap);
        this.gridLayout.setMargins(this.padding, this.padding);
    }

    /**
     * Must run after initShapePanel because it reads panelWidth, panelHeight and originX. All
     * insets are zero, so sectionWidth equals panelWidth. sectionHeight stacks columnCount items
     * of 25 with gaps between them: with the defaults that is 4*25 + 3*2 = 106.
     */
    protected void computeSectionLayout() {
        this.insetRight = 0;
        this.insetY = this.insetRight;
        this.insetX = this.insetRight;
        this.itemSize = 25;
        this.availableWidth = this.panelWidth;
        this.gapY = this.verticalGap;
        this.gapX = this.horizontalGap;
        // Half of the width left after one gap, rounded. For example, panelWidth 51 and gap 2 give
        // round(24.5) = 25.
        this.centerOffset = (int) Math.round(((double) (this.availableWidth - this.gapY)) / 2.0d);
        this.sectionY = this.margin;
        this.sectionBottom = this.originX + this.panelHeight + this.sectionGap;
        this.sectionWidth = this.availableWidth + (this.insetRight * 2);
        this.sectionHeight = (this.itemSize * this.columnCount) + (this.gapX * (this.columnCount - 1)) + (this.insetRight * 2);
    }

    /**
     * Sizes the panel as a single 45x45 column that shows rowCount cells, then adds every
     * registered shape. The registry must be filled, and rowCount, padding and the gaps must be
     * set, before this runs.
     */
    protected void initShapePanel() {
        this.cellWidth = 45;
        this.cellHeight = 45;
        this.shapeCount = this.registry.size();
        this.innerPadding = this.padding;
        this.originX = this.margin;
        this.originY = this.margin;
        this.panelWidth = this.cellWidth + (this.innerPadding * 2) + Border.SUNKEN.getLeft() + Border.SUNKEN.getRight();
        // With rowCount 4, gap 2 and padding 2 this is 4*45 + 3*2 + 4 = 190, plus the border's top
        // and bottom.
        this.panelHeight = (this.cellHeight * this.rowCount) + (this.horizontalGap * (this.rowCount - 1)) + (this.innerPadding * 2) + Border.SUNKEN.getTop() + Border.SUNKEN.getBottom();
        this.shapePanel = new ShapeView(this, this.registry);
        // Height needed to stack every registered shape, using the same cell, gap, padding and
        // border terms as panelHeight.
        int contentHeight = (this.cellHeight * this.shapeCount) + (this.horizontalGap * (this.shapeCount - 1)) + (this.innerPadding * 2) + Border.SUNKEN.getTop() + Border.SUNKEN.getBottom();
        // Widen the panel for a scroll bar when not all shapes fit
        if (this.panelHeight < contentHeight) {
            // For example, 5 shapes need 5*45 + 4*2 + 4 = 237, which is more than 190 for the same
            // border, so the bar margin is added.
            this.panelWidth += ScrollBar.getMargin();
        }
        this.shapePanel.setBounds2(this.originX, this.originY, this.panelWidth, this.panelHeight);
        // The viewport gets the full content height while the bounds keep only the visible rows.
        this.shapePanel.setViewportSize(this.panelWidth, contentHeight);
        this.shapePanel.setBorder(Border.SUNKEN);
        this.shapePanel.setCellSize(this.cellWidth, this.cellHeight);
        this.shapePanel.setGaps(this.verticalGap, this.horizontalGap);
        this.shapePanel.setMargins(this.innerPadding, this.innerPadding);
        // Shapes are added in Hashtable enumeration order, not in the order they were registered.
        Enumeration elements = this.registry.elements();
        while (elements.hasMoreElements()) {
            this.shapePanel.addShape((LabeledShape) elements.nextElement());
        }
    }

    /**
     * The list fills the area to the right of the shape panel, sectionGap away from it and one
     * margin from the other edges. For example, width 600 and panelWidth 51 give listX 61 and
     * listWidth 534, and height 435 gives listHeight 425.
     */
    protected void layoutList() {
        this.listX = this.originX + this.panelWidth + this.sectionGap;
        this.listY = this.margin;
        this.listHeight = this.height - (this.margin * 2);
        this.listWidth = this.width - (this.listX + this.margin);
    }

    public ColorPalette getGridLayout() {
        return this.gridLayout;
    }

    public MInteractiveComponent getToolPanel() {
        return this.toolPanel;
    }

    public ShapeRegistry getRegistry() {
        return this.registry;
    }

    public ShapeView getShapePanel() {
        return this.shapePanel;
    }

    public ShapeEditor getTransform() {
        return this.transform;
    }

    /**
     * The spacing constants are set before the try block because every layout step reads them. A
     * failure in any step is printed and swallowed, and the listener wiring below still runs on
     * whatever fields were set.
     */
    protected void createComponents() {
        this.margin = 5;
        this.verticalGap = 2;
        this.horizontalGap = 2;
        this.padding = 2;
        this.sectionGap = 5;
        this.font = new MFont(12);
        this.rowCount = 4;
        this.columnCount = 4;
        try {
            createShapes();
            initShapePanel();
            computeSectionLayout();
            layoutGrid();
            layoutList();
        } catch (Throwable th) {
            System.out.println(new StringBuffer().append("exception: ").append(th.getMessage()).toString());
            th.printStackTrace();
        }
        // transform is cast here, so its runtime class must implement ItemListener or a
        // ClassCastException is thrown.
        this.gridLayout.addColorListener((ItemListener) this.transform);
        this.shapePanel.addSelectionListener(this.transform);
        setKeyFocus(this.transform);
    }

    /**
     * The layout steps size the grid and the list from the applet's width and height.
     */
    public BasicShapeApplet() {
        setSize(600, 435);
    }
}
