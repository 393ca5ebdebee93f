/*
 * Lets the user place, move and delete points on a plotting viewport, and shows their centroid,
 * least-squares line and correlation. Each point lives in a PointRenderer that is kept both in
 * curves and as a drawn item. Any change to curves must be followed by updateData, which copies
 * the points into dataPoints and calls refreshView to push the statistics to regressionPanel and
 * the SlopeLine. onEnter selects the point near the cursor, onExit adds, deletes or starts
 * dragging a point depending on the modifier key, and onRelease drops a dragged point.
 * setupComponent must create the SlopeLine, and regressionPanel must be assigned, before any of
 * this runs.
 */
package nlvm.scatterplot;

import java.util.Enumeration;

import matti.geometry.Geometry;
import matti.geometry.IntCircle;
import matti.geometry.IntPoint;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.gui.Viewport;
import matti.gui.graphic.SlopeLine;
import matti.gui.graphic.TextLabel;
import matti.projection.MathUtils;
import matti.projection.ObjectList;
import matti.stats.Stats;

public class ScatterPlot extends Viewport
{   private double padding;
    /**
     * Holds only PointRenderer entries. Their order fixes the order of dataPoints and the order in
     * which onEnter hit-tests.
     */
    private ObjectList curves = new ObjectList();
    private boolean dragging = false;
    private int markerSize = 5;
    /**
     * Vector from the cursor to the selected point when a drag starts. onRelease adds it back so
     * the point keeps its offset instead of jumping onto the cursor.
     */
    private Vector2 dragOffset;
    /**
     * Data coordinate whose value label paintContent draws; null means no label.
     */
    private Vector2 highlight = null;
    private int xDecimals = 2;
    private int yDecimals = 2;
    /**
     * Point that delete and drag act on. It is either the point found near the cursor or the one
     * most recently added.
     */
    private PointRenderer selectedEntry = null;
    private Vector2 mousePoint = null;

    private GridLayer grid = null;

    /**
     * Only one entry is highlighted at a time: the previous selection is cleared and the new point
     * becomes the selection. The statistics are not recomputed here, so callers follow up with
     * updateData.
     */
    public void addPoint(Vector2 p)
    {   if (selectedEntry != null) selectedEntry.setHighlighted(false);
        selectedEntry = new PointRenderer(p);
        curves.add(selectedEntry);
        addItem2(selectedEntry);
        selectedEntry.setHighlighted(true);
    }

    /**
     * Appends the given entry to curves and to the drawn items, then recomputes the statistics.
     */
    public void removeHitRegion(PointRenderer entry)
    {   curves.add(entry);
        addItem2(entry);
        updateData();
    }

    public ScatterPlot(MApplet parent)
    {   super(parent);
        setForegroundColor(MColor.LIGHT);
        setBorder(Border.SUNKEN);
    }

    /**
     * Needs at least two points. The regression result is read as x = slope and y = intercept.
     * With zero or one point, the line and the correlation are hidden and bounds keeps its old
     * value.
     */
    private final void refreshView()
    {	int points = getCount();
        regressionPanel.setPointCount(points);
        if (points > 1)
        {   bounds = Geometry.centroid(dataPoints, dataPoints.length);

            Vector2 abline = Stats.linearRegression(dataPoints, dataPoints.length);
            boundingBox.setSlopeIntercept(abline.x, abline.y);
            boundingBox.setEnabled(autoScale);

            regressionPanel.slope = abline.x;
            regressionPanel.intercept = abline.y;
            regressionPanel.correlation = Stats.correlation(dataPoints, dataPoints.length);
            regressionPanel.xText = MathUtils.formatDecimals(bounds.x, xDecimals);
            regressionPanel.yText = MathUtils.formatDecimals(bounds.y, yDecimals);
            regressionPanel.showCorrelation = true;
        }
        else
        {   boundingBox.setEnabled(false);
            regressionPanel.showCorrelation = false;
        }
        regressionPanel.repaint();
    }

    boolean  canAdd = true;
    boolean  canDelete = true;
    boolean  canMove = true;
    private boolean  autoScale = true;

    /**
     * Must run after every change to curves, because refreshView reads dataPoints, not curves.
     */
    protected void updateData()
    {   dataPoints = getPoints();
        refreshView();
    }

    /**
     * Recomputes from the existing dataPoints. It suits cases where the points themselves have not
     * changed.
     */
    protected void refresh()
    {   refreshView();
    }

    public void setCanAdd(boolean value)
    {   canAdd = value;
    }

    public void setCanDelete(boolean value)
    {   canDelete = value;
    }

    public void setCanMove(boolean value)
    {   canMove = value;
    }

    private final void setHighlight(Vector2 p)
    {   highlight = p;
    }

    public void paintContent(Painter screen)
    {   super.paintContent(screen);
        screen.setColorTheme(MColor.DARK);
        // coordinates of the highlighted point, moved back inside the plot area
        if (highlight != null)
        {   String showValue = " (" + MathUtils.formatDecimals(highlight.x, xDecimals) + " , ";
            showValue += MathUtils.formatDecimals(highlight.y, yDecimals) + ") ";
            Vector2 where = new Vector2(highlight);
            // The label's pixel width is turned into data units through getXStep. If it would pass
            // getXMax, the anchor is shifted left by the overflow. For example, x = 9.5 with a
            // width of 1.2 and a maximum of 10 moves the anchor to 8.8. The y step below works the
            // same way.
            double dx = getXStep() * screen.stringWidth(showValue);
        	where.x -= where.x + dx > getXMax() ? (where.x + dx - getXMax()) : 0;
         	double dy = getYStep() * screen.getLineHeight();
        	where.y -= where.y + dy > getYMax() ? (where.y + dy - getYMax()) : 0;
        	screen.drawTextAt(showValue, where);
        }
        // and the center of the mass...
        if (getCount() > 1)
        {   IntCircle centerOfTheMass = new IntCircle(screen.toScreen(bounds), 6);
            screen.setColorTheme(MColor.MARKER);
            screen.fillIntCircle(centerOfTheMass);
            screen.setColorTheme(MColor.DARK);
            screen.fillCircleHandle(centerOfTheMass);
        }
    }

    /**
     * Builds a new array each call, but it refers to the same Vector2 objects held by the entries,
     * in curves order.
     */
    public Vector2[] getPoints()
    {   Vector2[] points = new Vector2[curves.size()];
    	for (int i = 0; i < points.length; i++)
        	points[i] = ((PointRenderer) curves.elementAt(i)).point;
        return points;
    }

    public int getCount()
    {   return curves.size();
    }

    /**
     * GridLayer keeps the extent it was built with, so showing the grid always builds a fresh
     * layer from the current width and height and drops any old one. Hiding it only removes the
     * existing layer.
     */
    public void setGridVisible(boolean value)
    {   if (value)
        {   if (grid != null) removeItem2(grid);
            grid = new GridLayer(new IntPoint(width, height));
            addItem2(grid);
            insertChildFirst(grid);
        }
        else if (grid != null)
        {   removeItem2(grid);
            grid = null;
        }
        repaint();
    }

    /**
     * Converts the cursor position with transformPoint and adds dragOffset. dragging stays set
     * until onLeave, so later releases keep moving the same point.
     */
    public void onRelease(Vector2 p)
    {	if (dragging)
        {  	Vector2 p2 = transformPoint(p);
        	selectedEntry.setPoint(p2.plus(dragOffset));
            setHighlight(selectedEntry.point);
            updateData();
        }
        repaint();
    }

    public void onHover(Vector2 p)
    {	setHighlight(p);
        repaint();
    }

    public void onClick(Vector2 p)
    {   setHighlight(null);
        repaint();
    }

    /**
     * Hit testing uses 5 * getXStep() horizontally and 5 * getYStep() vertically. Without a
     * selection, the first point inside that box is picked. A selected point stays selected until
     * the cursor moves beyond the box.
     */
    public void onEnter(Vector2 p)
    {	mousePoint = p;
        if (selectedEntry == null)
        {   Enumeration elements = curves.elements();
            while (elements.hasMoreElements())
            {   PointRenderer hr = (PointRenderer) elements.nextElement();
                Vector2 point = hr.point;
    			double tolerance = 5 * getXStep();
    		    double tolerance2 = 5 * getYStep();
                // Hit box per axis: with an x step of 0.01 the half-width is 0.05. A point at
                // (1.00, 2.00) is hit by a cursor at (1.03, 2.04) when the y step is also 0.01.
                if ((Math.abs(point.x - p.x) < (tolerance)) && (Math.abs(point.y - p.y) < (tolerance2)))
                {   selectedEntry = hr;
                    selectedEntry.setHighlighted(true);
                    break;
                }
            }
        }
        else
        {   Vector2 point = selectedEntry.point;
			double tolerance = 5 * getXStep();
			double tolerance2 = 5 * getYStep();
            if ((Math.abs(point.x - p.x) > (tolerance)) || (Math.abs(point.y - p.y) > (tolerance2)))
            {   selectedEntry.setHighlighted(false);
                selectedEntry = null;
            }
        }
        if (selectedEntry != null) showHandCursor();
        else showDefaultCursor();
        // With a selection, the label snaps to the selected point's value; otherwise it shows the
        // raw cursor position.
        setHighlight((selectedEntry == null) ? p : selectedEntry.point);
        repaint();
    }

    /**
     * Checks run in order: delete, then drag, then add. A press with Shift held while canDelete is
     * false falls through, so without Control it adds a point.
     */
    public void onExit(Vector2 p)
    {   if (isShiftDown() && canDelete)
        {   if (selectedEntry != null)
            {   curves.remove(selectedEntry);
                removeItem2(selectedEntry);
                selectedEntry = null;
                updateData();
            }
        }
        else if (isControlDown() && canMove)
        {   if (selectedEntry != null)
            {   dragging = true;
                // Stores point minus cursor, e.g. point (2, 3) and cursor (1.8, 3.1) give (0.2,
                // -0.1).
                dragOffset = selectedEntry.point.minus(p);
                // The points have not moved yet, so the statistics are refreshed from the existing
                // dataPoints without rebuilding them.
                refresh();
            }
        }
        else if (canAdd)
        {   addPoint(p);
            showHandCursor();
            updateData();
        }
        repaint();
    }

    /**
     * Ends any drag, so a later onRelease leaves the point where it is.
     */
    public void onLeave(Vector2 p)
    {	dragging = false;
    }

    /**
     * removeAll also drops the grid and the SlopeLine, so both are added back. refreshView then
     * takes the empty branch because getCount is 0.
     */
    public void clear()
    {	removeAll();

    	if (grid != null) addItem2(grid);
        curves.clear();
        selectedEntry = null;
        dragging = false;
        boundingBox.setEnabled(false);
        addItem2(boundingBox);
		refreshView();
        repaint();
    }

    void attachLabel(TextLabel label)
    {
    }

    /**
     * Only the first pointCount entries are used. Each addPoint moves the selection, so the last
     * point ends up selected.
     */
    public void setPoints(Vector2[] points, int pointCount)
    {	clear();
        for (int i = 0; i < pointCount; i++)
        {   addPoint(points[i]);
        }
        updateData();
        repaint();
    }

    /**
     * Adopts the given PointRenderer objects themselves rather than new ones. Here the grid is
     * added after the points, whereas clear adds it before.
     */
    public void loadEntries(ObjectList list)
    {	removeAll();
    	curves.clear();
		Enumeration elements = list.elements();
        while (elements.hasMoreElements())
        {	PointRenderer hr = (PointRenderer) elements.nextElement();
        	curves.add(hr);
            addItem2(hr);
        }
     	dataPoints = getPoints();
    	if (grid != null) addItem2(grid);
        boundingBox.setEnabled(false);
        addItem2(boundingBox);
		refreshView();
        repaint();
    }

    /**
     * The SlopeLine must exist before setGridVisible, and before any data change, because
     * refreshView and clear use it.
     */
    protected void setupComponent()
    {   boundingBox = new SlopeLine(1d, 1d);
        addItem2(boundingBox);
    	boundingBox.setEnabled(false);
        boundingBox.setColor(MColor.ACCENT);
        setGridVisible(true);
       	repaint();
    }

    private Vector2 bounds;



    private Vector2[] dataPoints;
    private SlopeLine boundingBox;
    RegressionPanel regressionPanel;

    /**
     * Decimal places come from the rounded base-10 magnitude of each span. A span of 1000 gives
     * magnitude 3 and 0 decimals, a span of 10 gives 1 decimal, and a span of 0.01 gives magnitude
     * -2 and 4 decimals.
     */
    public void setRange(double minx, double maxx, double miny, double maxy)
    {   super.setRange(minx, maxx, miny, maxy);
        int x_logskal;
        int y_logskal;

        x_logskal = MathUtils.roundToInt(Math.log(maxx - minx) / Math.log(10));
        if (x_logskal > 0)
            xDecimals = Math.max(2 - x_logskal, 0);
        else
            xDecimals = 2 - x_logskal;

        y_logskal = MathUtils.roundToInt(Math.log(maxy - miny) / Math.log(10));
        if (y_logskal > 0)
            yDecimals = Math.max(2 - y_logskal, 0);
        else
            yDecimals = 2 - y_logskal;
    }
}
