/*
 * Hosts the pinwheel workspace: a drawing canvas, a template view, a column of command buttons and
 * a colour palette. createComponents reads the applet parameters, builds the widgets and wires the
 * buttons, palette and template view to the canvas. layoutComponents then sizes and shows them,
 * and initComponents adds the starting triangle template before laying out. Button releases are
 * forwarded to the canvas, which enables or disables the expand, collapse, clone and flip fields
 * here. A resize after initialisation lays everything out again and then rebuilds the applet
 * through destroy and init.
 */
package nlvm.pinwheel;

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
import nlvm.basicshapeui.ShapeRegistry;
import nlvm.basicshapeui.ShapeView;

public class PinwheelApplet extends MApplet implements ButtonListener {
	public PinwheelCanvas pinwheel = null;
	private ShapeRegistry editor = new ShapeRegistry(this);
	private ShapeView view = null;
	private ColorPalette palette = null;

	Button expandButton;
	Button collapseButton;
	Button cloneButton;
	Button flipButton;
	private Button clearButton;
	private Button zoomInButton;
	private Button zoomOutButton;

	/**
	 * Number of columns in the left control area; 1 gives a column 80 wide, and 2 gives 80·2 + 2 =
	 * 162.
	 */
	private int layoutMode = 1;
	private boolean showControls = true;
	private boolean showClearButton = true;
	private boolean showCloneButton = true;
	private boolean showZoomButtons = true;
	private boolean showFlipButton = true;
	private boolean needsRefresh = false;
	/**
	 * When set, each layout gives the canvas fixed x bounds and scrolls it within a double-size
	 * viewport.
	 */
	private boolean showGrid = true;

	private static final int MARGIN = 5;// spacing between
	private static final int BUTTON_HEIGHT = 25;
	private static final int CONTROL_WIDTH = 60;
	private static final int NODE_HEIGHT = 52;
	private static final int NODE_WIDTH = 80;
	private static final int SPACING = 2;
	private static final int DEFAULT_NODE_SIZE = NODE_WIDTH;//pixels
	private static final int PALETTE_WIDTH = 35;// width of color swatches
	private static final int PALETTE_HEIGHT = 30;// height of color swatches

	public void buttonPressed(Pressable button) {
	}// end buttonPressed()

	/**
	 * Matches the source by reference; a release from any other button does nothing.
	 */
	public void buttonReleased(Pressable button) {
		if (button == clearButton) {
			pinwheel.removeAll();
			pinwheel.repaint();
		} else if (button == zoomInButton) {
			pinwheel.scrollAxis(true);
		} else if (button == zoomOutButton) {
			pinwheel.scrollAxis(false);
		} else if (button == cloneButton) {
			pinwheel.copySelected();
		} else if (button == flipButton) {
			pinwheel.applySelection();
		} else if (button == expandButton) {
			pinwheel.expandSelected();
		} else if (button == collapseButton) {
			pinwheel.collapseSelected();
		}// end else if
	}// end buttonReleased()

	public ShapeRegistry getEditor() {
		return editor;
	}// end getEditor()

	public ShapeView getView() {
		return view;
	}// end getView()

	public PinwheelCanvas getPinwheel() {
		return pinwheel;
	}// end getPinwheel()
	
	protected void createComponents() {
	    // A flag is off only when its parameter is exactly "false"; any other value, or a missing
	    // parameter (null never equals "false"), keeps it on. These reads overwrite anything set
	    // earlier through setShowControls.
	    showControls = !"false".equals(getParameter("show_controls"));
	    showClearButton = !"false".equals(getParameter("clear_btn"));
	    showCloneButton = !"false".equals(getParameter("clone_btn"));
	    showZoomButtons = !"false".equals(getParameter("zoom_btns"));
	    showFlipButton = !"false".equals(getParameter("flip_btn"));
		  pinwheel = new PinwheelCanvas(this);
			pinwheel.setDefaultBackground(MColor.BACKGROUND_GRAY);
			pinwheel.setRotationEnabled(true);
			pinwheel.setBorder(Border.SUNKEN);
			pinwheel.setSnappingEnabled(true);
			pinwheel.setDragEnabled(true);
			pinwheel.setRotationStep(Math.PI / 360);// 0.5 degrees
			pinwheel.setRotationSnapping(true);
			pinwheel.setSnapDistance(15);

			view = new ShapeView(this, editor);
			view.setCellSize(DEFAULT_NODE_SIZE, NODE_HEIGHT);
			view.addSelectionListener(pinwheel);

			clearButton = new Button(this, "Clear");
			cloneButton = new Button(this, "Clone");
			zoomInButton = new Button(this, "Zoom In");
			zoomOutButton = new Button(this, "Zoom Out");
			flipButton = new Button(this, "Flip");
			expandButton = new Button(this, "Expand");
			collapseButton = new Button(this, "Collapse");

			MFont font = new MFont("Serif", 0, 12);
			clearButton.setFont(font);
			cloneButton.setFont(font);
			zoomInButton.setFont(font);
			zoomOutButton.setFont(font);
			flipButton.setFont(font);
			collapseButton.setFont(font);
			expandButton.setFont(font);

			// These act on a selection, so they start disabled; the canvas enables them once a
			// shape is created or selected.
			cloneButton.setAvailable(false);
			flipButton.setAvailable(false);
			collapseButton.setAvailable(false);
			expandButton.setAvailable(false);

			clearButton.addListener(this);
			cloneButton.addListener(this);
			zoomInButton.addListener(this);
			zoomOutButton.addListener(this);
			flipButton.addListener(this);
			collapseButton.addListener(this);
			expandButton.addListener(this);

			MColor[] list = { 
					MColor.WHITE, 
					MColor.LIGHT_GRAY, 
					new MColor(255, 255, 0),
					MColor.RED, 
					new MColor(64, 151, 255), 
					MColor.GREEN, 
					MColor.BLACK, 
			};

			palette = new ColorPalette(this, list);
			palette.setCellSize(PALETTE_WIDTH, PALETTE_HEIGHT);
			palette.enableAutoLayout();
			// The cast needs the canvas to implement ItemListener; if it did not, creation would
			// stop here with a ClassCastException.
			palette.addColorListener((ItemListener) pinwheel);

			addChild(pinwheel);
			// Only the canvas is added as a child here, and it also receives keyboard focus.
			setKeyFocus(pinwheel);
	}
	
	/**
	 * Hides every widget first and then shows only those it places, so a flag that is turned off
	 * leaves its button hidden.
	 */
	public void layoutComponents() {
		view.setVisible(false);
		pinwheel.setVisible(false);
		clearButton.setVisible(false);
		cloneButton.setVisible(false);
		zoomInButton.setVisible(false);
		zoomOutButton.setVisible(false);
		flipButton.setVisible(false);
		expandButton.setVisible(false);
		collapseButton.setVisible(false);
		
		if (showControls) {
			int x = MARGIN + 1;
			int y = MARGIN;
			int cols = MathUtils.roundToInt((double) (view.getItemCount() / layoutMode));
			int maxRows = MathUtils.roundToInt((double) ((height - 40) / (NODE_HEIGHT + SPACING)));
			int maxCols = maxRows;
			if (maxCols > cols)
				maxCols = cols;
			int w = (layoutMode == 1) 
					? NODE_WIDTH 
					: (NODE_WIDTH * 2) + SPACING;
			// resize drawing area and axis
			int h = height - (MARGIN * 3) - PALETTE_HEIGHT;
			// The canvas starts right of the control column: with layoutMode 1, x = 6 + 80 + 5 =
			// 91, and a width of 600 makes it 600 − 96 = 504 wide. Its height h is the applet
			// height less three margins and the palette row, so a height of 400 gives 355.
			x += w + MARGIN;
			int canvasWidth = width - (x + MARGIN);
			int canvasBottom = y + h;
			pinwheel.setBounds2(x, y, canvasWidth, h);
			if (showGrid)
				pinwheel.setXBoundsFixed(-15.0, 15.0);
			// The viewport is twice the canvas size in each direction; with the grid shown, the
			// scroll position is then taken from half the canvas size.
			pinwheel.setViewportSize(MathUtils.roundToInt(canvasWidth * 2.0), MathUtils.roundToInt(h * 2.0));
			
			if (showGrid) {
				pinwheel.setScrollPosition(new IntPoint(
						MathUtils.roundHalf(canvasWidth), MathUtils.roundHalf(h)));
			}//end if

			// layout buttons
			x = MARGIN + 1;
			y = MARGIN;
			int bw = NODE_WIDTH - 1;// button width
			int spacing = BUTTON_HEIGHT + MARGIN;
			
			// Buttons step down 30 units each (25 high plus a 5 margin): expand at y = 5, collapse
			// at 35, then one empty slot before the template view at 95.
			expandButton.setBounds2(x, y, bw, BUTTON_HEIGHT);
			expandButton.setVisible(true);
			y += spacing;

			collapseButton.setBounds2(x, y, bw, BUTTON_HEIGHT);
			collapseButton.setVisible(true);
			y += spacing;

			y += spacing;// skip a button
			// layout view
			int viewHeight = NODE_HEIGHT + SPACING;
			int lastY = y + viewHeight;
			// The view is one cell tall, 54 units, so it shows one row of templates; the next
			// button starts below it after a further button-height gap, at y = 179.
			view.setBounds2(x, y, bw + 1, viewHeight);
			view.setColumns(layoutMode);
			view.setCellSize(DEFAULT_NODE_SIZE, NODE_HEIGHT);
			view.layoutItems();
			view.setVisible(true);
			// layout buttons
			y += viewHeight + BUTTON_HEIGHT + MARGIN;
			// Lets the registry place its unplaced shapes with the canvas transform on every layout pass.
			editor.applyTransform(pinwheel);
			if (showClearButton) {
				clearButton.setBounds2(x, y, bw, BUTTON_HEIGHT);
				// In two-column mode the clear button takes the left slot and the clone button
				// goes beside it on the same row; in one column the next button moves down
				// instead.
				if (layoutMode==2 && x == MARGIN + 1) {
					x += bw + MARGIN;
				} else {
					y += BUTTON_HEIGHT + MARGIN;
				}// end else
				clearButton.setVisible(true);
			} else {
				clearButton.setVisible(false);
			}// end else
			if (showCloneButton) {
				cloneButton.setBounds2(x, y, bw, BUTTON_HEIGHT);
				y += BUTTON_HEIGHT + MARGIN;
				cloneButton.setVisible(true);
			} else {
				cloneButton.setVisible(false);
			}// end else
			if (showFlipButton) {
				flipButton.setBounds2(x, y, bw, BUTTON_HEIGHT);
				y += BUTTON_HEIGHT + MARGIN;
				flipButton.setVisible(true);
			} else {
				flipButton.setVisible(false);
			}// end else

			if (showZoomButtons) {
				// Leaves an empty slot above the zoom pair, separating it from the editing
				// buttons.
				y += BUTTON_HEIGHT + MARGIN;
				zoomInButton.setBounds2(x, y, bw, BUTTON_HEIGHT);
				y += BUTTON_HEIGHT + MARGIN;
				zoomOutButton.setBounds2(x, y, bw, BUTTON_HEIGHT);
				y += BUTTON_HEIGHT + MARGIN;
				zoomInButton.setVisible(true);
				zoomOutButton.setVisible(true);
			} else {
				zoomInButton.setVisible(false);
				zoomOutButton.setVisible(false);
			}// end else

			int pw = 270;
			int ph = PALETTE_HEIGHT;
			// centered vertically below the drawing area
			int py = canvasBottom + ((height - (canvasBottom + ph)) / 2);
			// The palette is centred vertically in the strip under the canvas: height 400 and
			// canvas bottom 360 give py = 360 + (400 − 390) / 2 = 365. Horizontally it is centred
			// in the space right of the current button x, but it is never placed closer than one
			// margin to that x; x = 6 and width 600 give px = 6 + 324 / 2 = 168.
			int minX = x + MARGIN;
			int px = x + ((width - (x + pw)) / 2);// right border + center of x
			if (px < minX)
				px = minX;
			palette.setBounds2(px, py, pw, ph);
			palette.layoutItems();
			palette.setVisible(true);
			pinwheel.setVisible(true);
			view.repaint();
		} else {
			// Without controls the canvas fills the applet inside a 5-pixel border. A double-size
			// scrolled viewport is used only while handles are visible; otherwise the viewport
			// matches the canvas.
			int w = width - 10;
			int h = height - 10;
			pinwheel.setBounds2(5, 5, w, h);
			if (pinwheel.getHandlesVisible()) {
				if (showGrid)
					pinwheel.setXBoundsFixed(-15.0, 15.0);
				pinwheel.setViewportSize(MathUtils.roundToInt(w * 2.0), MathUtils.roundToInt(h * 2.0));
				if (showGrid) {
					pinwheel.setScrollPosition(new IntPoint(
							MathUtils.roundHalf(w), MathUtils.roundHalf(h)));
				}//end if
			} else {
				if (showGrid)
					pinwheel.setXBoundsLinear(0.0, 30.0, -20.0);
				pinwheel.setViewportSize(w, h);
			}// end
			pinwheel.setVisible(true);
		}// end else
	}

	/**
	 * Builds a right triangle with legs 2 and 1, so its hypotenuse is √5, then registers it as a
	 * template and shows it in the template view.
	 */
	private final void addInitialTriangle() {
		Vector2[] vertices = new Vector2[3];
		vertices[0] = new Vector2(0, 0);
		vertices[1] = new Vector2(2, 0);
		vertices[2] = new Vector2(2, 1);
		Polygon shape = new Polygon(vertices);

		PinwheelTemplate pt = new PinwheelTemplate("pinwheel triangle", shape, 0, MColor.STEEL);
		editor.register(pt);
		view.addShape(pt);
	}// end addInitialTriangle()

	public void initComponents() {
		// Adds the template only when the view is empty, so repeated inits do not duplicate
		// it.
		if (view.getItemCount() == 0) {
			addInitialTriangle();
		}// end if
		layoutComponents();
		// Layout runs first, so the group shapes are arranged within the sizes just set.
		if (needsRefresh) {
			pinwheel.layoutGroupShapes();
		}// end if needsRefresh
	}// end initComponents()

	/**
	 * Before initialisation only the superclass handles the new size. Afterwards the fields are
	 * updated first, because layoutComponents reads width and height, and then the applet is torn
	 * down and initialised again.
	 */
	public void resize(int width, int height) {
		super.resize(width, height);

		if (isInitialized()) {
			this.width = width;
			this.height = height;

			layoutComponents();
			destroy();
			init();
		}// end if isInitialized()
	}// end resize()

	/**
	 * Only initComponents reads this, so it takes effect at the next init.
	 */
	public void setNeedsRefresh(boolean enabled) {
		needsRefresh = enabled;
	}// end setNeedsRefresh()
	
	/**
	 * Takes effect at the next layoutComponents; a later createComponents replaces it with the
	 * show_controls parameter.
	 */
	public void setShowControls(boolean showControls) {
		this.showControls = showControls;
	}

	/**
	 * Applied by the next layout through the column width and view.setColumns.
	 */
	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}
	
	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}//end setShowGrid()
}// end PinwheelApplet
