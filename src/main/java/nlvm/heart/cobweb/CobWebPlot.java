package nlvm.heart.cobweb;

import java.util.Enumeration;

import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.Viewport;
import matti.gui.graphic.Connector;
import matti.gui.graphic.Segment;
import matti.projection.ObjectList;
import matti.projection.TickEvent;
import matti.projection.TickListener;

/**
 The cobweb plot itself.
 */
public class CobWebPlot extends Viewport implements TickListener
{
    private CobWebApplet applet;
    
    private double cobwebStart=.5;
    /** The function at the heart of the system */
    private MapCurve mapFunction;
    /** The point the cobweb starts up against */
    private double initialValue=.19;
    /** Segment region which is "dragable" */
    private Segment dragRegion;
    /** Marker for the starting point on the diagonal */
    private Connector cobwebPoint;
    /** Marker that follows the end of the drawn trajectory */
    private Connector diagonalPoint;
    /** Radius of a pickable area, in world coordinates */
    private double pickRadius;
    /** Whether or not the mouse is currently hovering over the draggable edge */
    private boolean hovering=false;
    /** Whether the cobweb animation is active */
    private boolean running=false;
    /** Whether the cobweb animation is paused */
    private boolean paused=false;

    /** How many iterations into the series are we? 0 is initial start, 1 is first parabola etc. */
    private int iteration=0;
    /** How much to move each time on the parabola, based on speed */
    private double stepSize;

    /** Actual position on current moving segment */
    private double progress=0;
    /** The current segment that the focal point is moving along */
    private Segment currentSegment=null;
    /** The trajectory */
    private Segment drawnPath=null;
    /** Do we "terminate" points once we've seen them? */
    private boolean trackPoints=false;

    /** Snaps p to a nearby simple fraction on the diagonal */
    final private Vector2 snapToGrid(Vector2 p)
    {
        // Tries fractions n/m with m from 1 to 9 and returns the first within 0.005, moved onto
        // the diagonal, e.g. x 0.332 becomes (1/3, 1/3). Because n<m, values near 1 never snap.
        double x=p.x,error=.005;
        for(int m=1;m<10;m++) {
            for(int n=0;n<m;n++) {
                double a=n/(double)m;
                if (Math.abs(x-a)<error) return(new Vector2(a, a));
            }
        }
        return(p);
    }
    
    public void onPress(Vector2 p)
    {
        // Only a press near the diagonal while stopped starts a new trajectory, which also sets
        // the run button down.
        if (!running && dragRegion.isNear(p, pickRadius)) {
            initialValue=snapToGrid(p).x;
            startCobweb();
            applet.enableRun();
        }
    }
    
    public void onRelease(Vector2 p)
    {
        // Dragging the start point is ignored while a trajectory is active.
        if (running) return;
        if (hovering) {
            showHandCursor();
            // Projects onto the diagonal by overwriting the caller's y with x.
            p.y=p.x;
            Vector2 pw=snapToGrid(p);
            //the point must be on the middle line
            if (pw.y>1) { pw.y=1.0; pw.x=1.0; }
            else if (pw.x<0) pw.y=pw.x=0;
            cobwebPoint.center=pw;
            cobwebPoint.setEnabled(true);
            applet.showPoint(pw);
            initialValue=pw.x;
        } else
            showDefaultCursor();
        repaint();
    }
    
    public void onEnter(Vector2 p)
    {
        if (running) return;
        if (cobwebPoint.center.distanceTo(p)<pickRadius) showHandCursor();
        else showDefaultCursor();
        repaint();
    }
    
    public void onExit(Vector2 p)
    {
        // Stays false while running, so onRelease never moves the start point then.
        hovering=!running && dragRegion.isNear(p, pickRadius);
    }
    
    /** Moves the cobweb one step along; called on every tick while running */
    private final void advanceCobweb()
    {
        // Odd iterations run vertically from the diagonal to the curve at (x, f(x)). Even ones run
        // horizontally back to the diagonal at (y, y). While paused, ticks keep arriving but
        // nothing moves.
        if (paused) return;
        if (progress<currentSegment.getLength()) {
            progress+=stepSize;
            drawnPath.setEnd(currentSegment.pointAtDistance(progress));
        } else {
            //start a new segment
            progress=0;
            // The finished segment becomes a permanent item and the next one starts at its end.
            addItem2(currentSegment);
            addChild(diagonalPoint);
            Vector2 currentEnd=currentSegment.getEnd();
            iteration++;
            if (iteration%2==0) {
                //initialize new trajectory segment along diagonal
                Vector2 p=new Vector2(currentEnd.y, currentEnd.y);
                if (trackPoints) {
                    //first, try to find some visited point, and use that one!
                    double e=getScale();
                    boolean cantLocate=true;
                    Enumeration en=visitedPoints.elements();
                    while(en.hasMoreElements() && cantLocate) {
                        Vector2 cmp=(Vector2)en.nextElement();
                        double d=p.distanceTo(cmp);
                        if (d<e){ p=cmp; cantLocate=false; }
                    }
                    if (cantLocate) visitedPoints.add(p);
                }
                currentSegment=new Segment(currentEnd, p);
            } else {
                currentSegment=new Segment(currentEnd, new Vector2(currentEnd.x, mapFunction.map(currentEnd.x)));
            }
            // The growing path restarts with zero length at the joint.
            drawnPath.setStart(currentEnd);
            drawnPath.setEnd(currentEnd);
        }
        diagonalPoint.center=drawnPath.getEnd();
        repaint();
    }
    
    /** Reset everything. Gets called when map or rate are changed. Also called when reset button is pressed */
    void resetCobweb()
    {
        // The tick listener is not removed here. onTick cancels it on the next tick, because both
        // flags are now false.
        running=false;
        paused=false;
        diagonalPoint.setEnabled(false);
        cobwebPoint.setEnabled(true);
        initShapes();
        repaint();
    }

    /** Call this to pause cobweb */
    void pauseCobweb()
    {
        paused=true;
    }
    
    /** Call this to start cobweb, or if it is already running this toggles the pause */
    void startCobweb()
    {
        // A second start while running only flips the pause.
        if (running) {
            paused=!paused;
            return;
        }
        initShapes();
        cobwebPoint.setEnabled(false);
        running=true;
        paused=false;
        // Starting at 1 makes the first segment vertical, up to the curve.
        iteration=1;
        progress=0;
        Vector2 p=new Vector2(initialValue, initialValue);
        currentSegment=new Segment(p, new Vector2(initialValue, mapFunction.map(initialValue)));
        drawnPath=new Segment(new Vector2(p), new Vector2(p));//second point will change
        addItem2(drawnPath);
        diagonalPoint.center=p;
        addChild(diagonalPoint);
        diagonalPoint.setEnabled(true);
        // Ticks drive advanceCobweb until onTick cancels them.
        getApplet().startTimer(this, 1);
    }
    
    /** Clears the plot and adds the basic shapes again */
    private final void initShapes()
    {
        // This also drops every committed trajectory segment and the growing path.
        removeAll();
        addItem2(mapFunction);
        addItem2(dragRegion);
        addItem2(diagonalPoint);
        addItem2(cobwebPoint);
        showDefaultCursor();
    }

    /** Call this to change to "logistic" or "tent" maps */
    void setMap(boolean isLogistic, double mapRate)
    {
        // The old trajectory is cleared before the map changes, so it is never drawn against the
        // new curve.
        resetCobweb();
        mapFunction.setLogistic(isLogistic);
        mapFunction.setRate(mapRate);
        repaint();
    }
    
    /** used to set the cobweb plot rate */
    void setRate(double rate)
    {
        mapFunction.setRate(rate);
        // resetCobweb uses markers created in setupComponent, so it is skipped until the component
        // is initialized.
        if (isInitialized()) {
            resetCobweb();
            repaint();
        }
    }

    /** Sets how far the cobweb moves on each tick */
    void setSpeed(int speed)
    {
        // 0.01 world units per tick per speed step, e.g. speed 5 gives 0.05, the same as the
        // default.
        stepSize=.01*speed;
    }
    
    protected void setupComponent()
    {
        // Also used as the radius of both markers.
        pickRadius=5*getScale();
        stepSize=.05;
        // This is a shared default and affects every Segment created afterwards, including the
        // trajectory segments.
        Segment.setDefaultEndpointSize(0);
        double initialz=initialValue;
        cobwebPoint=new Connector(new Vector2(initialz, initialz), pickRadius);
        cobwebPoint.setEnabled(true);
        cobwebPoint.setFillColor(MColor.MARKER);
        cobwebPoint.setOutlineColor(MColor.INK);
        addItem2(cobwebPoint);
        diagonalPoint=new Connector(new Vector2(0, 0), pickRadius);
        diagonalPoint.setEnabled(false);
        diagonalPoint.setFillColor(MColor.MARKER);
        diagonalPoint.setOutlineColor(MColor.INK);
        addItem2(diagonalPoint);
        // The curve is sampled every two getScale() units in x.
        mapFunction=new MapCurve(2*getScale());
        mapFunction.setRate(.5);
        addItem2(mapFunction);
        dragRegion=new Segment(new Vector2(0, 0), new Vector2(1, 1));
        dragRegion.setStrokeColor(MColor.INK);
        addItem2(dragRegion);
        addChild(diagonalPoint);
        repaint();
    }
    
    public synchronized void onTick(TickEvent e)
    {
        // The ticker is cancelled only once the cobweb is neither running nor paused.
        if (running) advanceCobweb();
        else if (!paused) e.cancel();
            
    }
    
    public CobWebPlot(CobWebApplet applet)
    {
        super(applet);
        // A margin of 0.03 is left around the unit square that holds the curve and the diagonal.
        setXRangeSimple(-0.03, 1.03);
        setYRange(-0.03, 1.03);
        visitedPoints=new ObjectList();
        this.applet=applet;
        setBorder(Border.SUNKEN);
        setForegroundColor(MColor.DARK);
    }
    
    /** Diagonal points visited so far, used when trackPoints is set */
    private ObjectList visitedPoints;

    void setTrackPoints(boolean trackPoints)
    {
        // The plot is reset so the new setting applies from a fresh trajectory.
        this.trackPoints=trackPoints;
        resetCobweb();
        repaint();
    }
}
