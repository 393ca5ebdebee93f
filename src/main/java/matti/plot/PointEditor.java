package matti.plot;

import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.Viewport;
import matti.projection.ObjectList;

/**
 * A list of points with a variety of interactions for managing the list. Users
 * can click the plotting panel to add or remove points, highlight points by
 * hovering with the mouse pointer, or drag points around.
 */
public class PointEditor extends Viewport {

    // ================================================== Fields.

    private ObjectList points = new ObjectList();
    private boolean dragging = false;
	private int pointSize = 5;
	private Vector2 dragOffset;
	private PointHandle selected = null;
	private Vector2 hover = null;

    /**
     * The grid painted behind the points.
     */
    private GridPainter gridPanel = null;

    /**
     * true if we can alter the image by inserting new points.
     */
    boolean addEnabled = true;

    /**
     * true if we can alter the image by removing points.
     */
    boolean deleteEnabled = true;

    /**
     * true if we can move points around.
     */
    boolean moveEnabled = true;

    /**
     * The x-axis control panel.
     */
    private SliderPanel xAxis = null;

    /**
     * The y-axis control panel.
     */
    private SliderPanel yAxis = null;

    /*
     * ================================================== Implementation.
     */

    /**
     * Insert a new point into the editor panel and make it the selected one.
     * 
     * @param pixel
     *            the point to add.
     */
    public void addPoint(Vector2 pixel) {	
		// Only one point is highlighted: the previous selection loses its highlight before it is
		// replaced.
		if (selected != null) {
			selected.setHighlighted(false);
		}			
		// The handle is sized for the current scale. setRange later rescales existing handles.
		selected = new PointHandle(pixel, getScale());
		points.add(selected);
		// Each point lives both in the points list and as a child item. Removing a point has to
		// drop it from both, as onExit does.
		addItem2(selected);
		selected.setHighlighted(true);
        onPointsChanged();
    }

    /**
     * Remove all points from the image.
     */
    public void clearPoints() {
        // removeAll also drops the grid, so it is added back.
        removeAll();
        if (gridPanel != null) {
            addItem2(gridPanel);
        }
        repaint();
        points.clear();
        selected = null;
        dragging = false;
    }

    /**
     * Called whenever a point is added or removed.
     */
    protected void onPointsChanged() {
    }

    /**
     * Called whenever the selected point is dragged to a new position.
     */
    protected void onPointMoved() {
    }

     /**
     * Updates the x and y axis panels for the given point.
     * 
     * @param pixel the point to focus on.
     */
    private final void updateAxes(Vector2 pixel) {
        if (xAxis != null) {
            xAxis.updateSlider(pixel.x);
        }
        if (yAxis != null) {
            yAxis.updateSlider(pixel.y);
        }
    }

    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
    }

    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }

    public void setMoveEnabled(boolean moveEnabled) {
        this.moveEnabled = moveEnabled;
    }

    /**
     * Gets a list of all points in the image. NOTE that the points are
     * returned in internal coordinates!
     * 
     * @return an array of Vector2 instances.
     */
    public Vector2[] getPoints() {
        Vector2[] pointList = new Vector2[points.size()];
        for (int i = 0; i < pointList.length; i++) {
            // The array holds the handles' own center vectors, not copies.
            pointList[i] = ((PointHandle) points.elementAt(i)).center;
        }
        return pointList;
    }

    /**
     * Returns the number of points in this panel.
     * 
     * @return the number of points.
     */
    public int getPointCount() {
        return points.size();
    }

    /**
     * Define if a grid should be painted or not.
     * 
     * @param flag
     *            true to show a grid, false to hide it.
     */
    public void setGridVisible(boolean flag) {
        if (flag) {
            if (gridPanel != null) {
                removeItem2(gridPanel);
            }
            // The grid is sized from the panel's width and height at this moment.
            gridPanel = new GridPainter(new IntPoint(width, height));
            addItem2(gridPanel);
            // Moved to the front of the child list so the grid sits behind the points.
            insertChildFirst(gridPanel);
        }
        else if (gridPanel != null) {
            removeItem2(gridPanel);
            gridPanel = null;
        }
        repaint();
    }

    /**
     * Moves the dragged point along with the pointer.
     */
    public void onRelease(Vector2 pixel) {
        if (dragging) {
            // The grab offset keeps the point from jumping to the pointer.
            Vector2 dragPos = transformPoint(pixel);
            selected.setCenter(dragPos.plus(dragOffset));
            onPointMoved();
            updateAxes(selected.center);
        }
     	repaint();
    }

    public void onHover(Vector2 pixel) {
        // Hovering enables the axis sliders; a click disables them unless a point is being
        // dragged.
        if (xAxis != null) {
            xAxis.setSliderEnabled(true);
        }
        if (yAxis != null) {
            yAxis.setSliderEnabled(true);
        }
        updateAxes(pixel);
    }

    /**
     * Disables the axis sliders unless a point is being dragged.
     */
    public void onClick(Vector2 pixel) {
        if (xAxis != null && !dragging) {
            xAxis.setSliderEnabled(false);
        }
        if (yAxis != null && !dragging) {
            yAxis.setSliderEnabled(false);
        }
    }

    /**
     * Highlights the point under the pointer, or drops the highlight when the
     * pointer has left the selected point.
     */
    public void onEnter(Vector2 pixel) {
    	hover = pixel;
    	// With nothing selected, the first point inside a box of pointSize scaled per axis is
    	// taken. Example: pointSize 5 and scale 2 reach 10 units on each side.
    	if (selected == null) {
	        Enumeration e = points.elements();
	        while (e.hasMoreElements()) {
	        	PointHandle p = (PointHandle) e.nextElement();
            	Vector2 center = p.center;
  	            if (Math.abs(center.x - pixel.x) < pointSize * getScale()
  	            		&& Math.abs(center.y - pixel.y) < pointSize * getYStep()) {
  	                selected = p;
  	            	selected.setHighlighted(true);
  	            	break;
  	            }
            }
        }
        else if (!selected.contains(pixel)) {
            selected.setHighlighted(false);
            selected = null;
        }
        if (selected != null) {
            showHandCursor();
        } else {
            showDefaultCursor();
        }
        // The axes follow the selected point's center instead of the pointer.
        updateAxes(selected == null ? pixel : selected.center);
        repaint();
    }

    /**
     * Removes the selected point, starts dragging it, or adds a new point,
     * depending on the modifier state and the enabled actions. This method
     * involves the removal and addition of components, and is performed in a
     * non-thread safe manner.
     */
    public void onExit(Vector2 pixel) {
        // Delete is tried first, then move, then add. When a branch's condition holds but nothing
        // is selected, that branch does nothing and the later ones are skipped.
        if (isHighlightable() && deleteEnabled) {
        	if (selected != null) {
        		points.remove(selected);
        		removeItem2(selected);
        		selected = null;
        		onPointsChanged();
        	}
        }
        else if (isSelectable() && moveEnabled) {
        	if (selected != null) {
        		dragging = true;
        		// The offset from the grab pixel to the center. Example: center (10,10) grabbed at
        		// (12,9) gives (-2,1).
        		dragOffset = selected.center.minus(pixel);
        	}
       	}
        else if (addEnabled) {
        	addPoint(pixel);
        	showHandCursor();
        }
        repaint();
    }

    /**
     * Ends dragging.
     */
    public void onLeave(Vector2 pixel) {
        // Dragging ends on leave whether or not it was active.
        dragging = false;
    }

    public void setAxes(SliderPanel xAxis, SliderPanel yAxis) {
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    /**
     * Reset the points of this image panel with a list of points.
     * 
     * @param p a list of points.
     * @param n the number of active points in <code>p</code>.
     */
    public void setPoints(Vector2[] p, int n) {
    	// Each addPoint selects its point, so the last one ends up selected. onPointsChanged runs
    	// once per point. n must not exceed p.length.
    	clearPoints();
		for (int i = 0; i < n; i++) {
    		addPoint(p[i]);
    	}
    	repaint();
    }

    /**
     * Set the internal range for the viewport and rescale the point handles.
     * 
     * @param xMin minimum x coordinate of the range.
     * @param xMax maximum x coordinate of the range.
     * @param yMin minimum y coordinate of the range.
     * @param yMax maximum y coordinate of the range.
     */
    public void setRange(double xMin, double xMax, double yMin, double yMax) {
        // Existing handles are resized to the new scale; new handles take the scale when created.
        super.setRange(xMin, xMax, yMin, yMax);
		double scale = getScale();
        Enumeration e = points.elements();
        while (e.hasMoreElements()) {
        	((PointHandle) e.nextElement()).setScale(scale);
        }
    }

    public PointEditor(MApplet parent) {
        super(parent);
        setForegroundColor(MColor.EDITOR_FOREGROUND_COLOR);
    }
}
