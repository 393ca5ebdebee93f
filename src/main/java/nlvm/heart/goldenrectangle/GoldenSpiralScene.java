package nlvm.heart.goldenrectangle;

import java.util.Enumeration;

import matti.geometry.Circle;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.Painter;
import matti.gui.Viewport;
import matti.projection.ObjectList;
import matti.projection.TickEvent;
import matti.projection.TickListener;

/**
 * Visualization of golden rectangles.
 */
public class GoldenSpiralScene extends Viewport implements TickListener
{
    private GoldenRectangle currentRectangle;
    private GoldenRectangle trackedRectangle = null; //rectangle whose arc is being drawn
    private Circle hitCircle = null; //drag handle around the rectangle origin
    private TickEvent timerTask = null; //timer for repaint at intervals
    private boolean paused3 = false; //pause drawing of new rectangles when true
    private  int  timerDelay  =30; //timer interval in milliseconds
    private  double  hitTolerance  =0.5; //radial  distance   allowed from the origin
    private  double  turnAngle; //current angle  of rotation
    /**
     * 0.0314 rad per step, so a full quarter turn (about 1.571 rad) takes about 50 ticks of 30 ms,
     * roughly 1.5 s.
     */
    private  double  turnStep  =0.031415926535897934; //angular change of spiral drawing at
    //each iteration until Math.PI / 2
    private  boolean dragging   =false; //current dragging state
    private  boolean  showOutlines  =true; //show rectangle outlines when true
    private   boolean  showCenter   =false;
    private ObjectList rectangles =  new  ObjectList(); //the  list  of  rectangles
    private  MColor spiralColor =   MColor.BLACK;   //color of finished rectangles
    private  MColor outlineColor    =   MColor.BLUE; //color of the rectangle being drawn
    
    /**
     * Stops the timer and removes existing shapes from list.
     */
    private    final    void    clearRectangles()
    {
        if (timerTask != null)    {
            // The timer is dropped so that startAnimation, which only initializes when timerTask
            // is null, begins again from the current rectangle.
            timerTask.cancel();
            timerTask =   null;
        }
        rectangles.removeAllElements();
        repaint(); //clear the panel
    }
    
    /**
     * Paints the rectangles, the spiral, the center lines and the drag handle.
     */
    protected void paintContent(Painter painter)
    {
        painter.setColorTheme(MColor.BLACK);
        // The current rectangle is always outlined, even with outlines off or an empty list.
        painter.drawRectWorld(currentRectangle.getBounds());
        //if outline mode, show the rectangles
        for (Enumeration enumeration = rectangles.elements();
        enumeration.hasMoreElements() && showOutlines;)
        {
            ((GoldenRectangle)enumeration.nextElement()).drawBounds(painter);
        }//end show outlines
        
        //show current spiral
        for (Enumeration enumeration = rectangles.elements();
        enumeration.hasMoreElements();)
        {
            ((GoldenRectangle)enumeration.nextElement()).drawArc(painter);
        }
        // Draws one diagonal of the current rectangle and one of its successor. Which corners are
        // used depends on the orientation.
        if (showCenter) {
            painter.setColorTheme(MColor.RED);
            if (currentRectangle.isHorizontal())      {
                GoldenRectangle rect0 = currentRectangle;
                painter.setLastWorldPoint(rect0.getBottomRight());
                painter.drawLineToWorld(rect0.getOrigin());
                GoldenRectangle rect1 = rect0.nextRectangle();
                painter.setLastWorldPoint(rect1.getBottomLeft());
                painter.drawLineToWorld(rect1.getTopRight());
            }
            else    {
                GoldenRectangle rect0 = currentRectangle;
                painter.setLastWorldPoint(rect0.getBottomLeft());
                painter.drawLineToWorld(rect0.getTopRight());
                GoldenRectangle rect1 = rect0.nextRectangle();
                painter.setLastWorldPoint(rect1.getBottomRight());
                painter.drawLineToWorld(rect1.getOrigin());
            }
        }
        //drag handle for origin dragging
        if (hitCircle !=   null)  {
            painter.setColorTheme(MColor.BLUE);
            painter.fillCircle(hitCircle);
            painter.setColorTheme(MColor.RED);
            painter.strokeCircle(hitCircle);
        }//end handle hit
    }
    
    /**
     * Moves the rectangle origin while dragging, as long as the rectangle stays visible.
     */
    public   void    onRelease(Vector2    p)
    {
        // Nothing happens unless a drag handle exists.
        if (hitCircle    ==null) return;
        if  (dragging) {
            // The origin is moved first so the new bounds can be tested. If they leave the visible
            // area, it falls back to the handle center, which always holds the last accepted
            // origin.
            currentRectangle.setOrigin(p);
            if (!getVisibleRect().containsRect(currentRectangle.getBounds()))
            currentRectangle.setOrigin(hitCircle.center);
            else
            hitCircle.center =  p;
        }
        repaint();
    }
    
    /**
     * Shows or hides the drag handle depending on the pointer position.
     */
    public   void    onEnter(Vector2    p)
    {
        // The handle radius equals this tolerance, so every call resets both to 0.25.
        hitTolerance =   0.25;
        //drop the hit circle once the pointer leaves it
        if (hitCircle != null)    {
            // Once the pointer leaves the circle the handle is dropped. A new handle is built only
            // on a later call that finds the pointer within tolerance of the origin.
            if   (!hitCircle.contains(p))      hitCircle =  null;
        }
        //construct a new hit circle near the origin
        else if (currentRectangle.getOrigin().distanceTo(p) < hitTolerance)
        hitCircle = new Circle(currentRectangle.getOrigin(), hitTolerance);
        if (hitCircle  !=   null)  {
            showGrabCursor();
        }
        else      {
            showDefaultCursor();
        }
        repaint();
    }
    
    /**
     * Starts dragging when the hit circle covers the origin.
     */
    public   void    onExit(Vector2    p)
    {
        if  (hitCircle   !=   null)    {
            // Dragging starts only if the origin lies inside the handle. The spiral is discarded
            // and its timer stopped, since moving the origin invalidates it.
            dragging  = hitCircle.contains(currentRectangle.getOrigin());
            clearRectangles();
        }
    }
    
    /**
     * Ends dragging.
     */
    public   void    onLeave(Vector2    p)
    {
        if  (hitCircle   !=   null)    {
            hitCircle    =   null;
            dragging = false;
            repaint(); //to remove drag point “halo”
        }
    }
    
    /**
     * Draws the next arc step of the current golden rectangle.
     * Advances to the successor rectangle when done, if feasible.
     * Called at intervals by the timer task.
     * @return false if the successor rectangle is too small to draw
    */
    private final boolean advanceSpiral()
    {
        //interrupted externally
        if (paused3)  {
            // Returning true while paused keeps the timer alive without advancing.
            return true;
        }
        //update arc still within one quarter circle, continue
        if  (turnAngle < Math.PI/2.0)  {
            //update to current arc/sweep angle
            turnAngle += turnStep;
            //small rectangles advance in larger steps
            if (trackedRectangle.getWidth() < 20.0*getScale() && turnAngle < 2 *
            turnStep)      turnAngle += turnStep;
            if (trackedRectangle.getWidth() < 10.0*getScale() &&
            turnAngle < 4 *     turnStep)    turnAngle += 2*turnStep;
            if (trackedRectangle.getWidth() < 5.0*getScale() &&
            turnAngle < 6* turnStep)   turnAngle   +=   3*turnStep;
            // The last increment can pass π/2 by less than one step. The next tick clamps the
            // sweep to exactly π/2.
            trackedRectangle.setArcAngle(turnAngle);
        }
        //otherwise current rectangle is done
        else    {
            //full arc
            trackedRectangle.setArcAngle(Math.PI/2);
            //start with new rectangle
            turnAngle = 0.0;
            // The finished rectangle takes the spiral color and the successor takes the highlight
            // color, so only the rectangle being drawn stands out.
            trackedRectangle.setOutlineColor(spiralColor);
            trackedRectangle = trackedRectangle.nextRectangle();
            trackedRectangle.setOutlineColor(outlineColor);
            // A successor narrower than getScale() ends the animation: returning false cancels the
            // timer, and that successor is never added to the list.
            if (trackedRectangle.getWidth() < getScale())      return   false;
            rectangles.addElement(trackedRectangle);
        }
        repaint();
        return true;
    }
    
    /**
     * Signals pause drawing.
     */
    public void setPaused2(boolean paused)
    {
        paused3 = paused;
    }
    
    /**
     * Signals orientation reset.
     */
    public void setOrientation(boolean isHorizontal)
    {
        // A new rectangle replaces the old one, so any dragged origin or slider width is lost.
        currentRectangle  = new  GoldenRectangle(isHorizontal);
        clearRectangles();
    }
    
    /**
     * Initializes drawing.
     */
    protected void setupComponent()
    {   
        currentRectangle = new GoldenRectangle(true);
        repaint(); //show new rectangle
    }
    
    /**
     * Toggles display of the spiral center lines.
     */
    public  void  setShowCenter(boolean  drawCenter)
    {
        showCenter = drawCenter;
        repaint();
    }
    
    /**
     * Toggles display of the rectangle outlines.
     */
    public  void  setShowOutlines(boolean  drawOutlines)
    {
        showOutlines =   drawOutlines;
        repaint();
    }
    
    public void startAnimation()
    {
        paused3 = false;
        //initialize plotting
        if   (timerTask == null)      {
            // The list is cleared and the current rectangle is added back as the first, with zero
            // sweep.
            clearRectangles();
            //restart at current rectangle
            trackedRectangle =currentRectangle;
            trackedRectangle.setOutlineColor(outlineColor);
            turnAngle = 0.0;
            trackedRectangle.setArcAngle(turnAngle);
            rectangles.addElement(trackedRectangle);
            timerTask =getApplet().startTimer(this,timerDelay);
        }
    }
    
    /**
     * Signals scene reset.
     */
    public void resetScene()
    {
        paused3 = false; //unpause
        clearRectangles();
        // The current rectangle is left in the finished color. startAnimation recolors it when
        // drawing restarts.
        currentRectangle.setOutlineColor(spiralColor);
        repaint();
    }
    
    /**
     * Resets the scene and resizes the rectangle, keeping the old size
     * if the new one is not visible or too small.
     */
    void setRectangleScale(double scale)
    {
        resetScene(); //restart
        double old = currentRectangle.getWidth();
        // The width is set first so the new bounds can be tested, then restored if they leave the
        // view or the width drops below 10 times the scale.
        currentRectangle.setWidth(scale);
        if (!getVisibleRect().containsRect(currentRectangle.getBounds()) ||
        currentRectangle.getWidth() < 10*getScale())
        currentRectangle.setWidth(old);
        repaint();
    }
    
    /**
     * Update canvas with eventually new Golden rectangles.
     */
    public void onTick(TickEvent event)
    {
        // Ticks from a timer that is no longer the stored one are cancelled. So are ticks with
        // nothing to track, and ticks after the spiral has ended.
        if (event != timerTask || trackedRectangle == null || !advanceSpiral())
        //remove current timer task
        {
            event.cancel();
            timerTask = null;
        }
    }
    
    /**
     * Creates the scene with its view bounds, border and foreground color.
     */
    public GoldenSpiralScene(MApplet applet)
    {
        super(applet);
        setXBoundsCustom(-10,10,-10);
        
        setBorder(Border.SUNKEN);
        setForegroundColor(MColor.DARK_GRAY);
    }
}
