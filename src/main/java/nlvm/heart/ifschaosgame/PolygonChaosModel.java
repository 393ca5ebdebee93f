package nlvm.heart.ifschaosgame;

import matti.geometry.IntPoint;
import matti.geometry.IntPolygon;
import matti.geometry.IntRect;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.gui.Viewport;
import matti.gui.widget.ItemListener;
import matti.projection.TickEvent;
import matti.projection.TickListener;

/**
 * Realization of the chaos game model for arbitrary
 * regular polygon vertex count and fixed translation ratio.
 */
public class PolygonChaosModel extends Viewport implements ItemListener
,TickListener {
    
    private IntPolygon polygon; //holds current screen coordinates
    private IntRect plotBounds;    //box plotted for each point
    private double probability = 0.65; //step contraction probability
    private int vertexCount =7;    //number of vertices
    private Vector2 currentPoint; //holds current World coordinates
    private boolean running = false; //run status
    /**
     * Set while paused or while a slider is held. It keeps paintContent from plotting without ending
     * the timer.
     */
    private boolean dragging = false; //to stop currently drawing threads
    private boolean wasRunning = false; //to draw white background
    private MColor chaosColor = MColor.RED; //current color
    private TickEvent timer; //the timer started last
    
    /**
     * Reinitialize drawing.
     */
    void restart()
    {
        // running is cleared so the next startDrawing rebuilds the polygon. wasRunning asks the
        // old timer's final tick to clear the view once more.
        setDrawBackground(true);
        repaint();
        running = false;
        wasRunning = true;
    }
    
    /**
     * Plots the next ten points of the chaos game.
     */
    public  void  paintContent(Painter  painter)
    {
        // Nothing is plotted while paused or stopped. Each repaint adds ten points on top of the
        // earlier ones.
        if (dragging || !running) return;
        painter.setColorTheme(chaosColor);
        for (int b = 0; b < 10; b++)    {
            //move towards a random vertex, translate World coordinate
            // to screen coordinates and plot the result
            Vector2 position = randomVertex();
            // The point moves the given fraction of the way toward the vertex. Example: from (0,0)
            // toward (0,5) at 0.65 it lands on (0,3.25).
            currentPoint = currentPoint.plus(position.minus(currentPoint)
            .scaled(probability));
            // Each point is a 1 × 1 pixel box.
            plotBounds.setPosition(toScreenPoint(currentPoint));
            painter.fillRectBox(plotBounds);
        }
    }
    
    /**
     * Rebuilds the polygon and picks a random start point inside it.
     */
    private final  void  buildPolygon(int  vertexCount, double newProbability)
    {
        // Values of 0, 1 or outside that range leave the stored probability unchanged.
        if   (0<newProbability&&newProbability<1)
        this.probability    =   newProbability;
        //compute polygon vertices
        Vector2 vertex = new Vector2(0,5); //1st vertex at the 12 clock position
        // The vertices lie on a circle of radius 5 around the origin. With 7 vertices the step is
        // about 0.898 rad.
        double angle = 2 * Math.PI / vertexCount;
        polygon.clear(); //clear the polygon
        for (int a = 0; a < vertexCount; ++a) {
            polygon.addVertex(toScreenPoint(vertex));
            vertex = vertex.rotated(angle);
        }
        //random init location co-ordinates (in screen points)
        IntRect bounds = polygon.getBounds();
        int x = bounds.x +
        (int) Math.round(bounds.width * Math.random());
        int y = bounds.y +
        (int) Math.round(bounds.height * Math.random());
        //generate random start points until one
        //is contained in the polygon
        IntPoint start = new IntPoint(x, y);
        // Rejection sampling: points are drawn from the bounding box until one falls inside the
        // polygon. Rounding can put a candidate on the far edge of the box.
        while (!polygon.contains(start)) {
            start.xCoord=bounds.x+(int)Math.round(bounds.width*Math.random());
            start.yCoord=bounds.y +
            (int) Math.round(bounds.height * Math.random());
        }
        //translate the start point to a World point
        currentPoint = toWorldPoint(start);
        repaint();
    }
    
    public  void  pauseDrawing()
    {
        dragging    =   true; //stop drawing
    }
    
    /**
     * Returns  a  random vertex.
     */
    private final  Vector2 randomVertex()
    {
        //uniformly distributed random index between
        //0 and the vertex count
        int b = (int) (polygon.getVertexCount() * Math.random());
        return toWorldPoint(polygon.getVertex(b));
    }
    
    /**
     * Sets the plotting color.
     */
    public  void  onItem(MColor  col)
    {
        this.chaosColor = col;
    }
    
    /**
     * Sets the step contraction factor.
     */
    void  setProbability(double  prob)
    {
        this.probability    =   prob;
    }
    
    /**
     * Resets number of vertices.
     */
    void setVertexCount(int vertices)
    {
        this.vertexCount = vertices;
    }
    
    protected void setupComponent()
    {    
        polygon = new IntPolygon();
        plotBounds = new IntRect(0,0,1,1);
        repaint();
    }
    
    public void startDrawing()
    {
        dragging = false;
        wasRunning = false;
        // Only a stopped model rebuilds the polygon and starts a timer, so repeated calls never
        // stack timers. Otherwise this just unpauses.
        if (!running) {
            // A timer whose stop tick has not come yet (restart just before) is ended here.
            if (timer != null) timer.cancel();
            buildPolygon(vertexCount, probability);
            running = true;
            // Each 5 ms tick repaints once, adding ten points.
            timer = getApplet().startTimer(this,5);
        }
    }
    
    /**
     * Stops running; the timer is removed on its next tick.
     */
    public  void  stop()
    {
        running = false;
    }
    
    /**
     * Repaints while running; otherwise removes the timer.
     */
    public  void  onTick(TickEvent  te)
    {
        if (running) {
            // The background is not redrawn, so earlier points stay on screen.
            setDrawBackground(false);
            repaint();
        } else
        {
            // A stopped model ends its timer here. After a restart, one last repaint with
            // background clears the plot.
            te.cancel();
            if (wasRunning) {
                setDrawBackground(true);
                repaint();
                wasRunning = false;
            }
        }
    }
    
    public PolygonChaosModel(MApplet applet) {
        super(applet);
        setXBoundsCustom(-6,6,-5.5);
        setRaisedBorder(false);
        setForegroundColor(MColor.DARK_GRAY);
    }
}
