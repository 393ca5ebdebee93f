package matti.gui;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Enumeration;

import matti.BaseObject;
import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.graphic.TextLabel;
import matti.gui.scroll.DragController;
import matti.gui.scroll.HitEvent;
import matti.gui.scroll.HitRegion;
import matti.gui.scroll.HitRegionSet;
import matti.gui.scroll.KeyListener;
import matti.gui.scroll.ScrollBar;
import matti.projection.MathUtils;
import matti.projection.ObjectList;
import matti.projection.StringEnumeration;

/** This class is the component that all other
visible screen components should be derived from.  It encapsulates
the drawing of all subordinate components.  It can be the container
for a number of PaintListeners (such as PaintableItems).  */
public class MComponent extends BaseObject {
	/**
	 * A component is either a root, built from an MApplet with a null parent, or a child, built
	 * from a host MComponent. The root owns the screen context, and children draw into regions of
	 * the root's offscreen image.
	 */
	MApplet applet = null;
	MComponent parent = null;
	DragController dispatcher = null;
	HitRegionSet hitRegions = null;
	boolean initialized = false;
	boolean destroyed = false;
	/**
	 * Child components are initialized, painted and destroyed along with this one. They are
	 * separate from items, which are PaintListeners painted inside this component's own area.
	 */
	private ObjectList children = new ObjectList();	// sub-components
	protected int originX, originY;
	protected int width, height;
	private ScrollBar scrollBar;
	private MColor defaultBackground = MColor.CONTROL;
	private boolean visible = true;
	private Border border = Border.RAISED;
	private boolean selectable = false;
	private boolean highlightable = false;
	private MColor focusColor = MColor.DARK_SHADOW;
	private MColor foregroundColor = MColor.FACE;
	private MColor shadowColor = MColor.DARK_SHADOW;
	private MFont font = null;
	private Image backImage = null;
	private Graphics backGraphics = null;
	private Image savedImage = null;
	private Graphics bufferGraphics = null;
	private Graphics screenGraphics = null;
	/** The flag indicating whether or not the background should be drawn. */
	private boolean drawBackground = true;
	/** The paint listeners drawn by this component. */
	private ObjectList items = new ObjectList();
	private boolean paused = false;
	/**
	 * This is static, so it switches every root between asking the applet to repaint and copying
	 * the offscreen image straight to the screen.
	 */
	static boolean useRepaint = false;

	protected void setupComponent() {
		this.repaint();
	}

	/**
	 * Called after the bounds change so the clipped contexts follow the new origin and size. A
	 * root recreates both contexts from the applet. A child recreates only its buffer, and only
	 * while the parent has an offscreen image, because children never draw to the screen
	 * themselves.
	 */
	private final void rebuildBuffers() {
		try {
			// Dispose failures are ignored so the new contexts are still built.
			if (screenGraphics != null) {
				screenGraphics.dispose();
			}
			if (bufferGraphics != null) {
				bufferGraphics.dispose();
			}
		} catch (Exception ex) {
		}
		;
		if (parent == null) {
			screenGraphics = applet.screenGraphics.create(originX, originY, width, height);
			bufferGraphics = applet.offscreenGraphics.create(originX, originY, width,
					height);
		} else {
			if (parent.savedImage != null) {
				bufferGraphics = parent.bufferGraphics.create(originX, originY,
						width, height);
			}
		}
		for (Enumeration enum_ = children.elements(); enum_.hasMoreElements();) {
			MComponent mc = (MComponent) enum_.nextElement();
			if (mc.initialized) {
				mc.rebuildBuffers();
			}
		}
	}

	/** Adds an item to this component. */
	public void addItem2(PaintListener hc) {
		if (hc != null) {
			// The item is appended and then handed to addChild, so MathUtils.moveToFront decides
			// its final place in the paint order.
			items.addElement(hc);
			addChild(hc);
			// A TextLabel needs the applet before it can draw text.
			if (hc instanceof TextLabel) {
				(((TextLabel) hc)).attach(applet);
			}
		}
	}

	/** Clears the background image with the current forground color. */
	public void clearBackground() {
		if (backGraphics != null) {
			backGraphics.dispose();
		}
		// The new image matches the current width and height, so it must be rebuilt after a
		// resize.
		setBackgroundImage(new ImageHolder(applet.createImage(width, height)));
		backGraphics.setColor(getForegroundColor().toColor());
		backGraphics.fillRect(0, 0, width, height);
	}

	/** Take this image and install it into the backGraphics */
	public void setBackgroundImage(ImageHolder backImage) {
		if (backGraphics != null) {
			backGraphics.dispose();
		}
		this.backImage = backImage.image;
		try {
			// A failure here is reported only in debug mode, and backImage has already been
			// replaced by then.
			backGraphics = backImage.image.getGraphics();
		} catch (Exception ex) {
			backGraphics = null;
			if (applet.debug)
				System.out
						.println("DEBUG:: caught exception at: MComponent.addBackgroundImage(MImage)!\n"
								+ ex.getMessage());
		}
		;
	}

	/** Adds a hit region to this component. */
	public void addHitRegion(HitRegion region) {
		// The set is created lazily. With no regions, handleHit reports the hit as not consumed.
		if (hitRegions == null) {
			hitRegions = new HitRegionSet();
		}
		hitRegions.add(region);
	}

	public boolean containsPoint(IntPoint point) {
		return new IntRect(originX, originY, width, height).contains(point);
	}

	/** Destroys this graphic and all of its children from memory! */
	public synchronized void destroy() {
		// This is cleared first so any paint or flush that runs during teardown returns early.
		initialized = false;
		try {
			if (screenGraphics != null) {
				screenGraphics.dispose();
				screenGraphics = null;
			}
			if (bufferGraphics != null) {
				bufferGraphics.dispose();
				bufferGraphics = null;
			}
			// This also releases the background image. Own buffers are released before the
			// children are destroyed, and destroyed is set only at the very end.
			disposeBuffers();
		} catch (Exception ex) {
			if (applet.debug)
				System.out
						.println("DEBUG:: caught exception at: MComponent.destroy()!\n"
								+ ex.getMessage());
		}

		for (Enumeration enum_ = children.elements(); enum_.hasMoreElements();) {
			((MComponent) enum_.nextElement()).destroy();
		}
		destroyed = true;
	}

	public final synchronized void repaint() {
		// Only this top-level call flushes; the rest of the subtree paints with flush off.
		paintTree(true);
	}

	protected void paintContent(Painter painter) {
		paintItems(painter);
	}

	protected void paintTree(boolean flush) {
		// Hidden, uninitialized or destroyed components draw nothing, but a requested flush still
		// runs below.
		if ((visible) && (initialized) && (!destroyed)) {
			Painter painter = createBufferGraphics(drawBackground);
			if ((painter == null) || (!painter.hasGraphics())) {
				System.out
						.println("Trying to draw into an invalid graphics context");
				return;
			}
			// Content is drawn shifted by the scroll offset. Translating by the negated offset
			// afterwards, e.g. (30, 40) and then (-30, -40), puts the scroll bar and border back
			// in unscrolled coordinates.
			IntPoint scroll = new IntPoint(0, 0);
			if (scrollBar != null) {
				scroll = scrollBar.getEndPoint();
				painter.translateTo(scroll);
			}
			paintContent(painter);
			if (scrollBar != null) {
				painter.translateTo(scroll.scale(-1));
				scrollBar.paint(painter);
			}
			border.draw(painter, this);
			// Children paint after the border so they end up on top, each into its own clipped
			// region of the shared buffer.
			for (Enumeration enum_ = children.elements(); enum_.hasMoreElements();) {
				((MComponent) enum_.nextElement()).paintTree(false);
			}
		}
		// only flush the parent
		if (flush) {
			flushBuffer();
		}
	}

	protected final void paintItems(Painter painter) {
		// Items are drawn from the last to the first, so earlier items cover later ones: addItem2
		// puts a new item on top. Invisible items are skipped.
		for (Enumeration enum_ = items.enumerateReverse(); enum_.hasMoreElements();) {
			PaintListener pr = (PaintListener) enum_.nextElement();
			if (pr.isVisible())
				pr.paint(painter);
		}
	}

	/** Returns the foreground color, which is used to fill the component. */
	public MColor getForegroundColor() {
		return foregroundColor;
	}

	
	protected Painter getPaintGraphics() {
		return createPaintGraphics(true);
	}

	protected Painter createPaintGraphics(boolean fill) {
		// This requires backGraphics, which exists only after setBackgroundImage or
		// clearBackground has run.
		backGraphics.setColor(getForegroundColor().toColor());
		if (fill) {
			backGraphics.fillRect(0, 0, width, height);
		}
		backGraphics.setFont(font);
		Painter g = new Painter(backGraphics);
		g.setMirrorText(applet.isMirrorText());
		return g;
	}

	/** Returns the border of this MComponent */
	public Border getBorder() {
		return border;
	}

	public MColor getShadowColor() {
		return shadowColor;
	}

	/** Returns an IntRec that encloses this specific MComponent. */
	public IntRect getBounds() {
		return new IntRect(originX, originY, width, height);
	}

	public MColor getFocusColor() {
		return focusColor;
	}

	/** Returns the item at the given index. */
	public PaintListener getItem3(int n) {
		return (PaintListener) items.elementAt(n);
	}

	/** Returns the list of the items. */
	public StringEnumeration getItemList() {
		return items.elements();
	}

	/** Returns an enumeration of the attached paint listeners. */
	public StringEnumeration getItemEnumeration() {
		return items.enumerateReverse();
	}

	/** Get the font */
	public MFont getFont() {
		return font;
	}

	/** Returns the height of this MComponent */
	public int getHeight() {
		return height;
	}

	public ImageHolder loadImage(String name) {
		return applet.loadImage(this, name);
	}

	public MApplet getApplet() {
		return applet;
	}

	public int getItemCount3() {
		return items.size();
	}

	public IntPoint getLocation() {
		return new IntPoint(originX, originY);
	}

	public IntRect getScrollBounds() {
		if (scrollBar != null) {
			return new IntRect(originX, originY, scrollBar.getExtentX(),
					scrollBar.getExtentY());
		}
		return getBounds();
	}

	public IntPoint getScrollOffset() {
		if (scrollBar != null) {
			return scrollBar.getEndPoint();
		}
		return new IntPoint(0, 0);
	}

	public int getFontHeight() {
		// Measuring uses a painter without fill, so the buffer contents are left untouched.
		return createBufferGraphics(false).getLineHeight();
	}

	public int getStringWidth(String text) {
		return createBufferGraphics(false).stringWidth(text);
	}

	/** Returns the width of this MComponent */
	public int getWidth() {
		return width;
	}

	public MComponent getParent() {
		return parent;
	}

	/** Returns a painter on the buffer with the background drawn. */
	protected Painter getBufferGraphics() {
		return createBufferGraphics(true);
	}

	protected Painter createBufferGraphics(boolean fill) {
		// With no buffer, a Painter over a null context is still returned, and callers such as
		// paintTree check hasGraphics. When filling, a background image takes precedence over the
		// plain foreground fill.
		if (bufferGraphics != null) {
			bufferGraphics.setColor(getForegroundColor().toColor());
			if (fill && visible)
				if (backImage != null)
					bufferGraphics.drawImage(backImage, 0, 0, null);
				else
					bufferGraphics.fillRect(0, 0, width, height);
			bufferGraphics.setFont(font);
		}
		Painter g = new Painter(bufferGraphics);
		g.setMirrorText(applet.isMirrorText());
		return g;
	}

	public boolean hasBorder() {
		return border.getType() != Border.TYPE_NONE;
	}

	/**
	 * Set the inner border enabled.
	 * 
	 * @param enabled
	 *            The enabled state.
	 */
	public void setBorderEnabled(boolean enabled) {
		if (!enabled) {
			setBorder(Border.NONE);
		}
	}

	public void setPlainBorder() {
		setBorder(Border.PLAIN);
	}

	/**
	 * Whether or not this canvas contains a raised border If this canvas does
	 * not have a border, this returns false.
	 */
	public boolean hasRaisedBorder() {
		return border.getType() == Border.TYPE_RAISED;
	}

	/** Set this canvas to have a raised or a sunken border */
	public void setRaisedBorder(boolean raise) {
		setBorder(raise ? Border.RAISED : Border.SUNKEN);
	}

	/**
	 * Returns whether or not this component contains a viewport.
	 * 
	 * @return True if this component has a viewport, false otherwise.
	 */
	public boolean hasViewport() {
		return scrollBar != null;
	}

	// Synchronized like repaint, so an image loader's repaint waits until the set-up is done.
	public synchronized void initialize() {
		// Both flags are reset so a destroyed component can be initialized again.
		initialized = false;
		destroyed = false;
		// A root takes regions of the applet's screen and offscreen graphics. A child takes a
		// region of its parent's buffer, so the parent must be initialized first.
		if (parent == null) {
			screenGraphics = applet.screenGraphics.create(originX, originY, width, height);
			savedImage = applet.offscreenImage;
			bufferGraphics = applet.offscreenGraphics.create(originX, originY, width,
					height);
		} else {
			savedImage = parent.savedImage;
			bufferGraphics = parent.bufferGraphics.create(originX, originY,
					width, height);
		}
		// This font is used when none was set.
		font = (font == null ? new MFont("TimesRoman", 0, 16) : font);
		// Set before setupComponent so its repaint is not skipped. Exceptions from setup are
		// reported only in debug mode and do not stop initialization.
		initialized = true;
		if (!destroyed) {
			try {
				setupComponent();
			} catch (Exception ex) {
				if (applet.debug) {
					System.out
							.println("DEBUG:: caught exception at: MComponent.initialize()!\n"
									+ ex.getMessage());
					(new Exception()).printStackTrace();
				}
			}
		}
		// When this component is hidden, children are hidden before they initialize. Their
		// dispatchers are chained under this one.
		for (Enumeration enum_ = children.elements(); enum_.hasMoreElements();) {
			MComponent mc = (MComponent) enum_.nextElement();
			if (!visible) {
				mc.setVisible(false);
			}
			mc.initialize();
			dispatcher.addListener(mc.dispatcher);
		}
		if (scrollBar != null) {
			dispatcher.setLayout(scrollBar);
		}
		// The dispatcher is registered with the root or parent only once the applet has started.
		if (applet.isStarted()) {
			if (parent == null) {
				applet.rootDispatcher.addListener(dispatcher);
			} else {
				parent.dispatcher.addListener(dispatcher);
			}
		}
		repaint();
	}

	public boolean isHighlightable() {
		return highlightable;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/** Returns whether or not this canvas is selectable. */
	public boolean isSelectable() {
		return selectable;
	}

	/** Returns whether or not this canvas is visible. */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Moves this component to the specified point.
	 */
	public void repaintAt(IntPoint pointAt) {
		setBounds2(pointAt.xCoord, pointAt.yCoord, width, height);
	}

	/**
	 * Moves the given item to the end of the items.
	 * 
	 * @param sl
	 *            The item to move.
	 */
	public void insertChildFirst(PaintListener sl) {
		MathUtils.moveToEnd(items, sl);
	}

	public void addChild(PaintListener sl) { 
		MathUtils.moveToFront(items, sl); }

	/**
	 * Constrains a given point to be within the boundaries of this canvas
	 * minus the border.
	 * 
	 * @param hit
	 *            The point to constrain.
	 * @return The constrained point.
	 */
	public IntPoint clampPoint(IntPoint hit) {
		// Keeps x within [left inset, width - right inset], and y likewise. With a raised border
		// and width 100, x = -5 becomes 1, x = 99 becomes 98, and x = 50 stays.
		int x = hit.xCoord < border.getLeft() ? border.getLeft() : (hit.xCoord
				- width > -border.getRight() ? width - border.getRight()
				: hit.xCoord);
		int y = hit.yCoord < border.getTop() ? border.getTop() : (hit.yCoord
				- height > -border.getBottom() ? height - border.getBottom()
				: hit.yCoord);
		return new IntPoint(x, y);
	}

	/**
	 * Paints this component and all subcomponents onto a graphics device.
	 * 
	 * @param g
	 *            The graphics device to paint the component onto.
	 */
	public void paint(Graphics g) {
		// Draws straight onto the given graphics without the offscreen buffers, after filling the
		// area with the foreground color. Children get the clipped context, so their origins are
		// relative to this component.
		Graphics clip = g.create(originX, originY, width, height);
		Painter clipPainter = new Painter(clip);
		clipPainter.setFontSpec(font);
		clipPainter.setColorTheme(foregroundColor);
		clipPainter.fillRectBox(new IntRect(0, 0, width, height));
		if (this instanceof Viewport) {
			clipPainter.view = (Viewport) this;
		}
		IntPoint scroll = new IntPoint(0, 0);
		if (scrollBar != null) {
			scroll = scrollBar.getEndPoint();
			clipPainter.translateTo(scroll);
		}
		paintContent(clipPainter);
		if (scrollBar != null) {
			clipPainter.translateTo(scroll.scale(-1));
			scrollBar.paint(clipPainter);
		}
		border.draw(clipPainter, this);
		for (Enumeration enum_ = children.elements(); enum_.hasMoreElements();) {
			MComponent mc = (MComponent) enum_.nextElement();
			if (mc.isVisible()) {
				mc.paint(clip);
			}
		}
		clip.dispose();
	}

	/**
	 * Passes a HitEvent to the hit regions of this canvas.
	 * 
	 * @param event
	 *            The HitEvent.
	 * @returns If the hit was consumed and it shouldn't be delivered to lower
	 *          components/canvases.
	 */
	public boolean handleHit(HitEvent event) {
		if (hitRegions == null) {
			return false;
		}
		return hitRegions.handleHit(event);
	}

	/**
	 * Removes a PaintListener from this object.
	 * 
	 * @param mhc
	 *            The PaintListener to remove.
	 */
	public void removeItem2(PaintListener mhc) {
		items.remove(mhc);
	}

	/** Removes all of the attached PaintListeners from this graphic. */
	public void removeAll() {
		items.removeAllElements();
	}

	/** Disposes the back buffer image and graphics, and sets them to null. */
	public void disposeBuffers() {
		if (backGraphics != null) {
			backGraphics.dispose();
		}
		backGraphics = null;
		backImage = null;
	}

	/** Removes the specified hit region from this MComponent */
	public void removeHitRegion(HitRegion hr) {
		if (hitRegions != null) {
			hitRegions.remove(hr);
		}
	}

	protected void flushBuffer() {
		// Nothing is flushed until the component is initialized and not destroyed, nor while it is
		// paused.
		if (!(initialized && !destroyed)) {
			return;
		}
		if (paused)
			return;
		// Children flush through their parent up to the root, which copies the whole offscreen
		// image. Offsetting by minus the origin lines the image up with the screen context created
		// at that origin.
		if (parent != null) {
			parent.flushBuffer();
		} else {
			// if we don't have any visible compositions,
			// our buffer will be null
			if ((visible) && (bufferGraphics != null)) {
				if (useRepaint) {
					getApplet().repaint();
				} else {
					screenGraphics.drawImage(savedImage, -originX, -originY,
							null);
				}
			}
		}
	}

	public void setPaused(boolean pause) {
		// Pausing cascades to every child so none of them flushes.
		paused = pause;
		for (Enumeration enum_ = children.elements(); enum_.hasMoreElements();) {
			((MComponent) enum_.nextElement()).setPaused(pause);
		}
	}

	/** Shows the hand cursor over the applet, e.g. over something that can be dragged. */
	public void showHandCursor() {
		applet.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/** Shows the move cursor over the applet, e.g. over a point that can be grabbed. */
	public void showGrabCursor() {
		applet.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}

	public void showDefaultCursor() {
		applet.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Hands the key focus of the applet to the given listener.
	 */
	public void setCursor(KeyListener kl) {
		applet.setKeyFocus(kl);
	}

	/** Resizes this graphic to the new width and height */
	public void setSize(int width, int height) {
		this.setBounds2(originX, originY, width, height);
	}

	/** Regenerates the current MComponent. */
	public void invalidate() {
		this.repaint();
	}

	/**
	 * Sets the location of the viewport.
	 * 
	 * @param location
	 *            The new location point.
	 */
	public void setScrollPosition(IntPoint location) {
		if (scrollBar != null) {
			scrollBar.setPosition(location);
		}
	}

	/**
	 * Resets the scroll offset (or location) of the viewport.
	 */
	public void resetScroll() {
		if (scrollBar != null) {
			scrollBar.setPosition(new IntPoint(0, 0));
		}
	}

	/** Scrolls the viewport to the given point less half the component size. */
	public void scrollBy(IntPoint offset) {
		if (scrollBar != null) {
			// Centers the given point. With width 200 and height 100, (500, 300) becomes (400,
			// 250).
			IntPoint scroll = offset.subtractXY(
					MathUtils.roundHalf(width), MathUtils.roundHalf(height));
			scrollBar.setPosition(scroll);
		}
	}

	/** Scrolls the viewport area such that its low point is visible. */
	public void scrollToEnd() {
		if (scrollBar != null) {
			IntPoint p = new IntPoint(scrollBar.getExtentX(),
					scrollBar.getExtentY());
			scrollBar.setPosition(p);
		}
	}

	/** Sets the focus color. */
	public void onItem(MColor _focusColor) {
		focusColor = _focusColor;
	}

	/** Sets the foreground color, which is used to fill the component. */
	public void setForegroundColor(MColor fc) {
		foregroundColor = fc;
	}

	/** Sets the color of the shadow border around the canvas */
	public void setShadowColor(MColor shadowColor) {
		this.shadowColor = shadowColor;
	}

	/**
	 * Sets the border of this component.
	 * 
	 * @param border
	 *            The border. Must not be null.
	 */
	public void setBorder(Border border) {
		if (border != null) {
			this.border = border;
		} else {
			throw new IllegalArgumentException("Border cannot be null");
		}
		// Insets change the area left for content, so the scroll bar is laid out again.
		if (scrollBar != null) {
			scrollBar.layout();
		}
	}

	/**
	 * This is the only method to set this canvas bounds.
	 * 
	 * @param x
	 *            The x coordinate of the upper left corner.
	 * @param y
	 *            The y coordinate of the upper left corner.
	 * @param width
	 *            The width of the canvas in pixxels.
	 * @param height
	 *            The height of the canvas in pixxels.
	 */
	public void setBounds2(int x, int y, int width, int height) {
		// Once initialized, the component is hidden to erase its old area, moved, given new
		// buffers and shown again to repaint. Before that, only the fields change, and initialize
		// builds the buffers.
		if (initialized) {
			boolean v = visible;
			if (v) {
				setVisible(false);
			}
			boolean sizeChange = (width != this.width)
					|| (height != this.height);
			originX = x;
			originY = y;
			this.width = width;
			this.height = height;
			// onSizeChanged runs only when the width or height differs, not on a pure move.
			if (sizeChange) {
				onSizeChanged();
			}
			rebuildBuffers();
			if (v) {
				setVisible(true);
			}
		} else {
			originX = x;
			originY = y;
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * Sets the location and dimensions of this component.
	 * 
	 * @param bounds
	 *            The new location and dimensions.
	 */
	public void setBounds(IntRect bounds) {
		setBounds2(bounds.x, bounds.y, bounds.width,
				bounds.height);
	}

	/** Returns whether or not the shift key is down. */
	public boolean isShiftDown() {
		return applet.isShiftDown();
	}

	/** Returns whether or not the control or meta key is down. */
	public boolean isControlDown() {
		return applet.isControlDown();
	}

	/**
	 * Sets the background fill flag.
	 * 
	 * @param b
	 *            The flag, true to fill the background, false otherwise.
	 */
	public void setDrawBackground(boolean b) {
		drawBackground = b;
	}

	/** Sets the font attributes. */
	public void setFont(MFont theFont) {
		font = theFont;
	}

	/** Returns whether or not the alt key is down. */
	public boolean isAltDown() {
		return applet.isAltDown();
	}

	/**
	 * Sets the selectability and highlightable options of this component.
	 * 
	 * @param selectable
	 *            The selectable flag.
	 * @param highlightable
	 *            The highlightable flag.
	 */
	public void setFlags(boolean selectable, boolean highlightable) {
		this.selectable = selectable;
		this.highlightable = highlightable;
	}

	public void setDirty(boolean dirty) {
		dispatcher.setRepaintOnChange(dirty);
	}

	/**
	 * Sets the viewport dimensions.
	 * 
	 * @param ex
	 *            The x extent of the viewport.
	 * @param ey
	 *            The y extent of the viewport.
	 */
	public void setViewportSize(int ex, int ey) {
		// A scroll bar is needed only when the extent is larger in either direction. A 200 x 100
		// component with extent 200 x 150 gets one; with extent 200 x 100 it does not.
		if (width >= ex && height >= ey) {
			setViewportEnabled(false);
		} else {
			setViewportEnabled(true);
			scrollBar.setExtent(ex, ey);
		}
	}

	/**
	 * Sets the color given to the viewport's scroll bar when it is created.
	 * 
	 * @param color
	 *            The new color.
	 */
	public void setDefaultBackground(MColor color) {
		defaultBackground = color;
	}

	private final void setViewportEnabled(boolean b) {
		// Disabling drops the ScrollBar, so enabling again builds a new one with the current
		// default background.
		if (b) {
			if (scrollBar == null) {
				scrollBar = new ScrollBar(this, defaultBackground);
			}
			if (dispatcher != null) {
				dispatcher.setLayout(scrollBar);
			}
		} else {
			scrollBar = null;
			if (dispatcher != null) {
				dispatcher.setLayout((ScrollBar) null);
			}
		}
	}

	/**
	 * Flushes the entire MApplet from the buffer to the screen
	 */
	public void flushScreen() {
		applet.flushScreen();
	}

	public void setVisible(boolean b) {
		setVisibleInternal(b, true);
	}

	protected void setVisibleInternal(boolean b, boolean repaint) {
		// Children are updated first with repaint off, so only the component the call started at
		// erases or repaints.
		for (Enumeration enum_ = children.elements(); enum_.hasMoreElements();) {
			try {
				((MComponent) enum_.nextElement()).setVisibleInternal(b, false);
			} catch (Exception ex) {
				if (applet.debug)
					System.out
							.println("DEBUG:: caught exception at: MComponent.setVisible(boolean,boolean)!\n"
									+ ex.getMessage());
			}
		}
		if ((initialized) && (!destroyed)) {
			// A component being hidden gives up the key focus.
			if (!b && applet.keyFocus.getFocusedComponent() == this) {
				applet.setKeyFocus(null);
			}
			if (repaint) {
				if (!b && visible) {
					// Hiding erases the area with the parent's foreground, or the applet
					// background for a root. A root then copies the image to the screen at once
					// rather than going through flushBuffer, and a child flushes through its parent.
					visible = false;
					MColor fg = parent != null ? parent.foregroundColor
							: new MColor(applet.getBackground());
					Painter g = createBufferGraphics(false);
					g.setColorTheme(fg);
					g.fillRectBox(new IntRect(0, 0, width, height));
					if (screenGraphics != null) {
						screenGraphics.drawImage(savedImage, -originX, -originY,
								null);
					} else {
						flushBuffer();
					}
				} else {
					visible = b;
					repaint();
				}
			} else {
				visible = b;
			}
		} else {
			// Before initialization only the flag is recorded.
			visible = b;
		}
	}

	protected void onSizeChanged() {
	};

	public MComponent(MApplet ma) {
		// Roots are registered with the applet. Bounds stay zero until setBounds or setSize is
		// called.
		applet = ma;
		ma.components.add(this);
		dispatcher = new DragController(this);
		height = 0;
		width = 0;
		originY = 0;
		originX = 0;
	}

	public MComponent(MComponent host) {
		// The child joins the host's children, so it is initialized, painted and destroyed with
		// the host.
		parent = host;
		applet = host.applet;
		host.children.add(this);
		dispatcher = new DragController(this);
		height = 0;
		width = 0;
		originY = 0;
		originX = 0;
	} // end constructor
}
