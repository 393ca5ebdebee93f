/*
 * Lets the user assemble pictures from six pattern-block shapes. A shape palette on the left
 * passes selections to a workspace canvas, edit buttons under the palette act on the canvas, and a
 * color palette below the canvas sends colors to it. createComponents reads the applet parameters
 * and builds and wires every widget; initComponents registers the shapes once and lays everything
 * out. layoutComponents places only the widgets the flags allow, and buttonReleased maps each edit
 * button to one canvas call. Resizing lays everything out again and then restarts the applet
 * through destroy and init.
 */
package nlvm.patternblocks;

import matti.geometry.IntPoint;
import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.ColorPalette;
import matti.gui.widget.ItemListener;
import matti.gui.widget.Pressable;
import matti.projection.MathUtils;
import nlvm.basicshapeui.LabeledShape;
import nlvm.basicshapeui.ShapeRegistry;
import nlvm.basicshapeui.ShapeView;

/**
 * An applet for creating pictures out of pattern blocks
 */
public class PatternBlocksApplet extends MApplet implements ButtonListener {

    private static final int MARGIN                = 5;
    private static final int BUTTON_HEIGHT         = 25;
    private static final int ZOOM_BUTTON_WIDTH     = 60;
    private static final int BUTTON_WIDTH          = 52;
    private static final int PALETTE_CELL_SIZE     = 52;
    private static final int DEFAULT_COLUMNS       = 2;
    /**
     * One palette column is a cell plus 1 px, which is 53 px; the two-column width of 107 is
     * written inline in layoutComponents.
     */
    private static final int SINGLE_PALETTE_WIDTH  = PALETTE_CELL_SIZE + 1;
    private static final int COLOR_CELL_WIDTH      = 35;
    private static final int COLOR_CELL_HEIGHT     = 30;

    /**
     * Public, and also returned by getCanvas; it is created in createComponents, so it is null
     * until then.
     */
    public  ShapeWorkspace canvas          = null;
    /**
     * Holds every registered shape; createShapes fills it and the palette together, and
     * layoutComponents passes it the canvas after each canvas layout.
     */
    private ShapeRegistry   shapeLibrary   = new ShapeRegistry(this);
    private ShapeView       palette        = null;
    private ColorPalette    colorPalette   = null;
    private Button          deleteButton;
    private Button          clearButton;
    private Button          cloneButton;
    private Button          zoomInButton;
    private Button          zoomOutButton;
    private Button          ungroupButton;
    private Button          flipButton;

    /**
     * Starts at 1 (DEFAULT_COLUMNS - 1). layoutComponents treats 1 as a single 53 px column and
     * any other value as the 107 px width, and it divides the item count by this value.
     */
    private int     paletteColumns         = DEFAULT_COLUMNS - 1;
    /**
     * These defaults are replaced by createComponents from applet parameters, so a setter call
     * counts only when it comes after that.
     */
    private boolean showControls           = true;
    private boolean showDeleteButton       = true;
    private boolean showClearButton        = true;
    private boolean showCloneButton        = true;
    private boolean showZoomButtons        = true;
    private boolean showUngroupButton      = false;
    private boolean showFlipButton         = false;
    /**
     * Read only in initComponents, where it triggers canvas.layoutGroupShapes after layout.
     */
    private boolean animated               = false;
    /**
     * Gates the canvas x-bounds and scroll-position calls in layoutComponents.
     */
    private boolean perspectiveEnabled     = true;

    @Override
    public void buttonPressed(Pressable b) {
    }

    @Override
    public void buttonReleased(Pressable b) {
        // Each button maps to one canvas call, and Clear alone repaints here, after removeAll.
        // Zoom In and Zoom Out share scrollAxis and differ only in its flag.
        if (b == this.clearButton) {
            this.canvas.removeAll();
            this.canvas.repaint();
        } else if (b == this.zoomInButton) {
            this.canvas.scrollAxis(true);
        } else if (b == this.deleteButton) {
            this.canvas.deleteSelected();
        } else if (b == this.zoomOutButton) {
            this.canvas.scrollAxis(false);
        } else if (b == this.cloneButton) {
            this.canvas.copySelected();
        } else if (b == this.ungroupButton) {
            this.canvas.ungroupSelected();
        } else if (b == this.flipButton) {
            this.canvas.applySelection();
        }
    }

    public ShapeRegistry getShapeLibrary() {
        return this.shapeLibrary;
    }
    
    public ShapeView getPalette() {
        return this.palette;
    }
    
    public ShapeWorkspace getCanvas() {
        return this.canvas;
    }
    
    @Override
    protected void createComponents() {
        // Buttons that default to shown stay on unless the parameter is exactly "false". Ungroup
        // and Flip appear only when theirs is exactly "true", so a missing parameter leaves them
        // hidden.
        this.showControls      = !"false".equals(this.getParameter("show_controls"));
        this.showDeleteButton  = !"false".equals(this.getParameter("delete_btn"));
        this.showClearButton   = !"false".equals(this.getParameter("clear_btn"));
        this.showCloneButton   = !"false".equals(this.getParameter("clone_btn"));
        this.showZoomButtons   = !"false".equals(this.getParameter("zoom_btns"));
        this.showUngroupButton = "true".equals(this.getParameter("ungroup_btn"));
        this.showFlipButton    = "true".equals(this.getParameter("flip_btn"));
        // The canvas must exist before the palette is built, because the palette registers it as
        // its selection listener.
        this.canvas = new ShapeWorkspace(this);
        this.canvas.setDefaultBackground(MColor.WHITE);
        this.canvas.setRotationEnabled(true);
        this.canvas.setBorder(Border.SUNKEN);
        this.canvas.setSnappingEnabled(true);
        this.canvas.setDragEnabled(true);
        // rotation step of pi/24
        this.canvas.setRotationStep(0.1308996938995747);
        this.canvas.setRotationSnapping(true);
        this.canvas.setSnapDistance(15);
        this.canvas.setMultiSelect(true);
        this.palette = new ShapeView(this, this.shapeLibrary);
        this.palette.setCellSize(PALETTE_CELL_SIZE, PALETTE_CELL_SIZE);
        // Palette selections are delivered to the canvas.
        this.palette.addSelectionListener(this.canvas);
        this.deleteButton   = new Button(this, "Delete");
        this.clearButton    = new Button(this, "Clear");
        this.cloneButton    = new Button(this, "Clone");
        this.zoomInButton   = new Button(this, "Zoom In");
        this.zoomOutButton  = new Button(this, "Zoom Out");
        // Ungroup and Flip are always created, even when hidden, so layoutComponents can call
        // setVisible on every button unconditionally.
        this.ungroupButton  = new Button(this, "Ungroup");
        this.flipButton     = new Button(this, "Flip");
        MFont buttonFont   = new MFont("Serif", 0, 12);
        this.deleteButton.setFont(buttonFont);
        this.clearButton.setFont(buttonFont);
        this.cloneButton.setFont(buttonFont);
        this.zoomInButton.setFont(buttonFont);
        this.zoomOutButton.setFont(buttonFont);
        this.ungroupButton.setFont(buttonFont);
        this.flipButton.setFont(buttonFont);
        this.deleteButton.addListener(this);
        this.clearButton.addListener(this);
        this.cloneButton.addListener(this);
        this.zoomInButton.addListener(this);
        this.zoomOutButton.addListener(this);
        this.ungroupButton.addListener(this);
        this.flipButton.addListener(this);
        // Seven colors: the default color of each of the six shapes in createShapes, plus purple.
        MColor[] colors = {MColor.RED, MColor.ORANGE, MColor.YELLOW, new MColor(255, 255, 200), MColor.GREEN, new MColor(64, 151, 255), MColor.PURPLE};
        this.colorPalette  = new ColorPalette(this, colors);
        this.colorPalette.setCellSize(COLOR_CELL_WIDTH, COLOR_CELL_HEIGHT);
        this.colorPalette.enableAutoLayout();
        // The cast requires ShapeWorkspace to be an ItemListener, otherwise it fails at runtime;
        // the canvas then receives the chosen colors.
        this.colorPalette.addColorListener((ItemListener)this.canvas);
        // Keyboard input goes to the canvas.
        this.setKeyFocus(this.canvas);
    }
    
    /**
     * Hides every widget first, so only what this pass places ends up visible; the flags and
     * paletteColumns are read fresh on each call.
     */
    public void layoutComponents() {
        this.palette.setVisible(false);
        this.canvas.setVisible(false);
        this.deleteButton.setVisible(false);
        this.clearButton.setVisible(false);
        this.cloneButton.setVisible(false);
        this.zoomInButton.setVisible(false);
        this.zoomOutButton.setVisible(false);
        this.ungroupButton.setVisible(false);
        this.flipButton.setVisible(false);
        this.colorPalette.setVisible(false);
        // Without controls, the canvas fills the applet minus a 5 px margin on each side.
        if (!this.showControls) {
            int areaWidth  = this.width - MARGIN * 2;
            int areaHeight = this.height - MARGIN * 2;
            this.canvas.setBounds2(MARGIN, MARGIN, areaWidth, areaHeight);
            // With handles visible, the viewport is twice the area in each direction and, when
            // perspective is on, is scrolled to the offset (areaWidth, areaHeight); otherwise the
            // viewport matches the area.
            if (this.canvas.getHandlesVisible()) {
                if (perspectiveEnabled) {
                    this.canvas.setXBoundsFixed(-15.0, 15.0);
                }
                this.canvas.setViewportSize(MathUtils.roundToInt(2.0 * areaWidth), MathUtils.roundToInt(2.0 * areaHeight));
                if (perspectiveEnabled) {
                    this.canvas.setScrollPosition(new IntPoint(MathUtils.roundToInt(areaWidth), MathUtils.roundToInt(areaHeight)));
                }
            } else {
                if (perspectiveEnabled) {
                    this.canvas.setXBoundsLinear(0.0, 30.0, -20.0);
                }
                this.canvas.setViewportSize(areaWidth, areaHeight);
            }
            this.canvas.setVisible(true);
        } else {
            // The integer division runs before the cast, so rows are truncated: six shapes give 6
            // rows in one column and 3 in two.
            int maxRows    = MathUtils.roundToInt((double) (this.palette.getItemCount() / this.paletteColumns));
            // Counts the rows that fit at 54 px each after 40 px is set aside. Example: a height
            // of 400 gives 360 / 54 = 6, which is then capped by maxRows.
            int viewHeight = MathUtils.roundToInt((double) ((this.height - 40) / 54));
            if (viewHeight > maxRows) {
                viewHeight = maxRows;
            }
            int leftX         = 6;
            int paletteX      = leftX;
            int leftY         = MARGIN;
            int paletteWidth  = (this.paletteColumns == 1) ? SINGLE_PALETTE_WIDTH : 107;
            // paletteHeight already includes the top margin, and paletteBottom adds it again.
            // Example: one column with six rows gives paletteHeight 5 + 324 = 329, so the buttons
            // start at y 334 + 5 = 339.
            int paletteHeight = leftY + viewHeight * 54;
            int paletteBottom = leftY + paletteHeight;
            this.palette.setBounds2(paletteX, leftY, paletteWidth, paletteHeight);
            this.palette.setColumns(this.paletteColumns);
            this.palette.layoutItems();
            this.palette.setVisible(true);
            // The canvas starts 5 px right of the palette, at x 64 for one column and 118 for two.
            // It stops 45 px short of the bottom, which leaves a strip from height - 40 for the
            // zoom buttons and the color palette.
            int canvasLeft     = paletteX + paletteWidth + MARGIN;
            int canvasX        = canvasLeft;
            int canvasWidth    = this.width - (canvasX + MARGIN);
            int canvasHeight   = this.height - 45;
            int canvasBottom   = leftY + canvasHeight;
            this.canvas.setBounds2(canvasX, leftY, canvasWidth, canvasHeight);
            if (perspectiveEnabled)
                this.canvas.setXBoundsFixed(-15.0, 15.0);
            this.canvas.setViewportSize(MathUtils.roundToInt(2.0 * canvasWidth), MathUtils.roundToInt(2.0 * canvasHeight));
            if (perspectiveEnabled)
                this.canvas.setScrollPosition(new IntPoint(MathUtils.roundToInt(canvasWidth), MathUtils.roundToInt(canvasHeight)));
            // Runs only after the canvas bounds, viewport and scroll position have been set.
            this.shapeLibrary.applyTransform(this.canvas);
            // With 2 columns, Delete is followed by Clear to its right and Clone under Clear (with
            // Delete hidden, Clear and Clone sit side by side). With 1 column, the buttons are
            // stacked under the palette. Any hidden button moves the following ones up.
            int buttonX     = leftX;
            int buttonY     = paletteBottom + MARGIN;
            int buttonWidth = BUTTON_WIDTH;
            if (this.showDeleteButton) {
                this.deleteButton.setBounds2(buttonX, buttonY, buttonWidth, BUTTON_HEIGHT);
                if (this.paletteColumns == 1) {
                    buttonY += BUTTON_HEIGHT + MARGIN;
                } else {
                    buttonX += buttonWidth + MARGIN;
                }
                this.deleteButton.setVisible(true);
            } else {
                this.deleteButton.setVisible(false);
            }
            if (this.showClearButton) {
                this.clearButton.setBounds2(buttonX, buttonY, buttonWidth, BUTTON_HEIGHT);
                // With two columns, buttonX == leftX is true only when Delete is hidden, so Clone
                // goes beside Clear; otherwise Clone drops below Clear.
                if (this.paletteColumns == 2 && buttonX == leftX) {
                    buttonX += buttonWidth + MARGIN;
                } else {
                    buttonY += BUTTON_HEIGHT + MARGIN;
                }
                this.clearButton.setVisible(true);
            } else {
                this.clearButton.setVisible(false);
            }
            if (this.showCloneButton) {
                // Clone advances neither buttonX nor buttonY.
                this.cloneButton.setBounds2(buttonX, buttonY, buttonWidth, BUTTON_HEIGHT);
                this.cloneButton.setVisible(true);
            } else {
                this.cloneButton.setVisible(false);
            }
            if (this.showZoomButtons) {
                buttonWidth = ZOOM_BUTTON_WIDTH;
                // While buttonX is still left of the canvas, the zoom pair moves to the canvas's
                // left edge and is centred vertically in the bottom strip, at height - 40 + (40 -
                // 25) / 2 = height - 33. Ungroup and Flip then follow in the same row at the 60 px
                // zoom width.
                if (buttonX < canvasLeft) {
                    buttonX = canvasLeft;
                    buttonY = canvasBottom + (this.height - (canvasBottom + BUTTON_HEIGHT)) / 2;
                }
                this.zoomInButton.setBounds2(buttonX, buttonY, buttonWidth, BUTTON_HEIGHT);
                buttonX += buttonWidth + MARGIN;
                this.zoomOutButton.setBounds2(buttonX, buttonY, buttonWidth, BUTTON_HEIGHT);
                buttonX += buttonWidth + MARGIN;
                this.zoomInButton.setVisible(true);
                this.zoomOutButton.setVisible(true);
            } else {
                this.zoomInButton.setVisible(false);
                this.zoomOutButton.setVisible(false);
            }
            if (this.showUngroupButton) {
                this.ungroupButton.setBounds2(buttonX, buttonY, buttonWidth, BUTTON_HEIGHT);
                buttonX += buttonWidth + MARGIN;
                this.ungroupButton.setVisible(true);
            } else {
                this.ungroupButton.setVisible(false);
            }
            if (this.showFlipButton) {
                this.flipButton.setBounds2(buttonX, buttonY, buttonWidth, BUTTON_HEIGHT);
                buttonX += buttonWidth + MARGIN;
                this.flipButton.setVisible(true);
            } else {
                this.flipButton.setVisible(false);
            }
            int paletteWidth2  = 270;
            int paletteHeight2 = 30;
            // The color palette is centred vertically in the bottom strip at height - 35, and
            // horizontally in the space right of the last button, but never closer than 5 px to
            // it. Example: with two columns, zoom buttons and width 800, buttonX ends at 118 + 65
            // + 65 = 248, giving x = 248 + (800 - 518) / 2 = 389.
            int paletteY       = canvasBottom + (this.height - (canvasBottom + paletteHeight2)) / 2;
            int minPaletteX    = buttonX + MARGIN;
            int colorPaletteX  = buttonX + (this.width - (buttonX + paletteWidth2)) / 2;
            if (colorPaletteX < minPaletteX) {
                colorPaletteX = minPaletteX;
            }
            this.colorPalette.setBounds2(colorPaletteX, paletteY, paletteWidth2, paletteHeight2);
            this.colorPalette.layoutItems();
            this.colorPalette.setVisible(true);
            this.canvas.setVisible(true);
            this.palette.repaint();
        }
    }
    
    /**
     * Builds the six pattern blocks with unit edges, where 0.866 is the height of a unit
     * equilateral triangle, then registers each one in the library and adds it to the palette. It
     * is called only when the palette is empty.
     */
    private final void createShapes() {
        // Triangle
        Vector2[]    v1        = new Vector2[3];
        v1[0] = new Vector2(0.0, 0.0);
        v1[1] = new Vector2(1.0, 0.0);
        v1[2] = new Vector2(0.5, 0.866);
        LabeledShape triangle = new LabeledShape("triangle", new Polygon(v1), 0, MColor.GREEN);
        this.shapeLibrary.register(triangle);
        this.palette.addShape(triangle);
        // Square
        Vector2[]    v2      = new Vector2[4];
        v2[0] = new Vector2(0.0, 0.0);
        v2[1] = new Vector2(1.0, 0.0);
        v2[2] = new Vector2(1.0, 1.0);
        v2[3] = new Vector2(0.0, 1.0);
        LabeledShape square  = new LabeledShape("square", new Polygon(v2), 0, MColor.ORANGE);
        this.shapeLibrary.register(square);
        this.palette.addShape(square);
        // Rhombus
        Vector2[]    v3       = new Vector2[4];
        v3[0] = new Vector2(0.0, 0.0);
        v3[1] = new Vector2(1.0, 0.0);
        // The slanted sides run from (0, 0) to (0.5, 0.866), which gives a 60-degree corner at the
        // origin.
        v3[2] = new Vector2(1.5, 0.866);
        v3[3] = new Vector2(0.5, 0.866);
        LabeledShape rhombus = new LabeledShape("rhombus", new Polygon(v3), 0, new MColor(64, 151, 255));
        this.shapeLibrary.register(rhombus);
        this.palette.addShape(rhombus);
        // Diamond
        Vector2[]    v4       = new Vector2[4];
        v4[0] = new Vector2(0.0, 0.0);
        v4[1] = new Vector2(1.0, 0.0);
        // A thinner rhombus: the slanted side (0.866, 0.5) is a unit vector at 30 degrees.
        v4[2] = new Vector2(1.866, 0.5);
        v4[3] = new Vector2(0.866, 0.5);
        LabeledShape diamond = new LabeledShape("diamond", new Polygon(v4), 0, new MColor(255, 255, 200));
        this.shapeLibrary.register(diamond);
        this.palette.addShape(diamond);
        // Trapezoid
        Vector2[]    v5         = new Vector2[4];
        v5[0] = new Vector2(0.0, 0.0);
        // Base 2, top 1 and unit slanted sides, which is the upper half of the hexagon below.
        v5[1] = new Vector2(2.0, 0.0);
        v5[2] = new Vector2(1.5, 0.866);
        v5[3] = new Vector2(0.5, 0.866);
        LabeledShape trapezoid = new LabeledShape("trapezoid", new Polygon(v5), 0, MColor.RED);
        this.shapeLibrary.register(trapezoid);
        this.palette.addShape(trapezoid);
        // Hexagon
        Vector2[]    v6      = new Vector2[6];
        // Starts at the left corner, so y spans -0.866 to 0.866 and the width is 2.
        v6[0] = new Vector2(0.0, 0.0);
        v6[1] = new Vector2(0.5, -0.866);
        v6[2] = new Vector2(1.5, -0.866);
        v6[3] = new Vector2(2.0, 0.0);
        v6[4] = new Vector2(1.5, 0.866);
        v6[5] = new Vector2(0.5, 0.866);
        LabeledShape hexagon = new LabeledShape("hexagon",  new Polygon(v6), 0, MColor.YELLOW);
        this.shapeLibrary.register(hexagon);
        this.palette.addShape(hexagon);
    }

    @Override
    public void initComponents() {
        // The empty check stops a second init, such as the one resize triggers, from adding the
        // six shapes again to a palette that still holds them.
        if (this.palette.getItemCount() == 0) {
            this.createShapes();
        }
        this.layoutComponents();
        if (this.animated) {
            this.canvas.layoutGroupShapes();
        }
    }
    
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Acts only once the applet is initialized: it stores the new size, lays out for it, then
        // tears down and restarts through destroy and init.
        if (this.isInitialized()) {
            this.width  = width;
            this.height = height;
            this.layoutComponents();
            this.destroy();
            this.init();
        }
    }

    public void setAnimated(boolean animated) {
        // Takes effect in the next initComponents; nothing is laid out here.
        this.animated = animated;
    }
    
    public void setShowControls(boolean showControls) {
        // Overwritten by createComponents from show_controls, so it counts only when set after
        // that; it applies on the next layoutComponents.
        this.showControls = showControls;
    }
    
    public void setPaletteColumns(int paletteColumns) {
        // On the next layout, this value picks the palette width and serves as the divisor for the
        // palette row count.
        this.paletteColumns = paletteColumns;
    }
    
    public void setPerspectiveEnabled(boolean perspectiveEnabled) {
        // Read by the next layoutComponents.
        this.perspectiveEnabled = perspectiveEnabled;
    }

}
