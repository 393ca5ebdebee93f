/*
 * Holds up to 36 box slots filled in order, keeps the shared probability array equal to each
 * label's share of the filled slots, and animates a randomly chosen box sliding out along a
 * segment. startDraw greys out the chosen slot and starts a timer. onTick moves currentBox a tenth
 * of the path per tick, then reports the box's value to owner.onDrawSettled and stops.
 * releaseSelected restores the greyed slot, while drawRandomValue and sumRandomValues draw without
 * animation. The slots only exist after setupComponent has run.
 */
package nlvm.boxmodel;

import matti.geometry.IntPoint;
import matti.geometry.Segment;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MComponent;
import matti.gui.graphic.TextLabel;
import matti.projection.MathUtils;
import matti.projection.TickEvent;
import matti.projection.TickListener;

//--- BOX PANEL

public class BoxPanel extends MComponent
                        implements TickListener { 

    BaseBoxApplet owner;
    private BoxButton [] boxes;
    private boolean restartPending = false;
    /**
     * delay is the animation timer interval, boxTotal is the slot count (four rows of nine), and
     * drawnCount is the number of slots filled from index 0.
     */
    private int delay = 40,
                drawnCount = 0,
                boxTotal = 36;
    /**
     * Shared with the chart through setDrawCount; while it is null, no probabilities are computed.
     */
    double [] probabilities = null;
    private TextLabel currentBox;
    private Segment animator;
    /**
     * Distance already travelled along animator, from 0 up to its length.
     */
    private double progress;
    /**
     * Slot of the last draw, read by releaseSelected and by onTick when it reports the value.
     */
    private int selectedIndex;
    
    //-----------
    
	public void addValue (String value) {
        // Fills the next free slot. Once all 36 are filled, further values are ignored, but the
        // panel still repaints.
        if (drawnCount < boxTotal) {
        	boxes [drawnCount].setText (value);
        	boxes [drawnCount].setBackground (owner.boxColorFor (value));
        	boxes [drawnCount++].setEnabled (true);
            updateProbabilities ();
        }
        repaint ();
	}
	
	public boolean isFull () {
		return drawnCount == boxTotal;
	}
        
	private final void updateProbabilities () {
		if (probabilities != null) {
			// reset and recompute:
			
			for (int i = 0; i < owner.boxCount; i++)
				probabilities [i] = 0.0;
			
			// Counts each filled slot's label as an index, then divides by drawnCount. For
			// example, labels 3, 3 and 7 give 2/3 at index 3 and 1/3 at index 7. Labels must be
			// integers below boxCount.
			for (int i = 0; i < drawnCount; i++) {
				probabilities [Integer.valueOf 
				                 (
			            boxes [i].getText ()).intValue ()] ++;
			}
			
			for (int i = 0; i < owner.boxCount; i++)	
				probabilities [i] = probabilities [i] / (double) drawnCount;	
		}
	}
	                                         
	public void resetBoxes () {
		// Zeros the shared array in place, so the chart's theoretical bars drop to zero too. The
		// slots keep their text but are disabled, and they are overwritten from index 0.
		if (probabilities != null)
			for (int i = 0; i < owner.boxCount; i++)
				probabilities [i] = 0.0;
	    drawnCount = 0;
	    for (int i = 0; i < boxTotal; i++) {
	    	boxes [i].setEnabled (false);
	    }
	    currentBox.setEnabled (false);
	    repaint ();
	}
	
	public void startDraw () {
		// Re-enables the slot greyed out by the previous draw before choosing a new one.
		releaseSelected ();
		if (drawnCount == 0) 
			return;
		
		// Picks among the filled slots only.
		selectedIndex = MathUtils.randomIntBetween (0, drawnCount - 1);	
		
		// 1 - pick a box:
		boxes [selectedIndex].setEnabled (false);
		// currentBox takes the slot's geometry and colour, so the animation starts where the box
		// sits.
		currentBox.copyFrom (boxes [selectedIndex]);
		currentBox.setText (boxes [selectedIndex].getText ());
		currentBox.setBackground 
			(owner.boxColorFor 
					(boxes [selectedIndex].value));
		currentBox.setEnabled (true);
			
		// 2 - start the animation:
		animator.setStart (new Vector2 (currentBox.x,
		        						currentBox.y));
		progress = 0;
		
		repaint ();
		// animate the label as it comes out of the box:
		getApplet ().startTimer (this, delay);
	}
	
	public int getDrawnCount () {
	    return drawnCount;
	}
	
	public int sumRandomValues (int drawCount) {
		int sum = 0,
			position;
		
		for (int i = 0; i < drawCount; i++) {        
            // Each pick is independent, so one slot can count more than once; for example, labels
            // 2 and 5 drawn three times might sum 2 + 5 + 5 = 12.
            position = MathUtils.randomIntBetween (0, drawnCount - 1);
            sum += Integer.parseInt (boxes [position].value);
		}
		return sum;
	}
	
	public String getValue (int position) {
	    return boxes [position].value;
	}
	
	public int drawRandomValue () {
	    selectedIndex = MathUtils.randomIntBetween (0, drawnCount - 1);
	    // Records the slot in selectedIndex for releaseSelected; unlike startDraw, it does not
	    // grey the slot out.
	    return Integer.parseInt (boxes [selectedIndex].value);
	}
	
	public void releaseSelected () {
	    // The guard skips an index left over from before a reset that emptied the slots.
	    if (selectedIndex < drawnCount)
	        boxes [selectedIndex].setEnabled (true);
	}
	
	public void setDelay (int newDelay) {
	    // Takes effect at the next tick, which restarts the timer with the new delay.
	    restartPending = true;
	    delay = newDelay;
	}
	
	protected void setupComponent () {
        int w = 20,
            h = 20,
            space = 2,
            x = 5,
            y = 2 * space;

        for (int i = 0; i < boxTotal; i++) {
        	boxes [i] = new BoxButton ("", x, y, w, h);
        	
        	boxes [i].setEnabled (false);
        	boxes [i].setDecorationOutline ();
        	boxes [i].setFont (new MFont ("sans serif", 0, 14));
        	boxes [i].setTransparent (false);
        	
        	// The row wraps after every ninth box. Boxes are 20 wide with 2 spacing, so box 8 sits
        	// at x = 5 + 8*22 = 181, and box 9 starts the next row at x = 5, y = 4 + 22 = 26.
        	if ((i + 1) % 9 == 0) {
                y += space + h;
                x = 5;
        	} else {
        	    x += space + w;
        	}
        	
        	addItem2 (boxes [i]);
        }
        
        currentBox = new TextLabel ("");
        currentBox.setDecorationRaised ();
        currentBox.setEnabled (false);
        currentBox.setTransparent (false);
        currentBox.setFont (new MFont ("sans serif", 0, 14));
        addItem2 (currentBox);
        
        // The path ends at the right edge, centred vertically for a 20-high box; startDraw only
        // moves its start point.
        animator = new Segment (new Vector2 (), 
        		new Vector2 (getWidth (), getHeight () / 2 - h / 2));
        
        repaint ();
	}

    //------------TICK LISTENER
    
    public void onTick (TickEvent e) {
        // Each tick adds a tenth of the path length, so the box arrives after about ten ticks, and
        // the following tick reports the drawn value and cancels the timer.
        if (progress >= animator.getLength ()) {
        	currentBox.setEnabled (false);
            repaint ();
            // inform owner that the drawn box has arrived:
            owner.onDrawSettled 
            		(
            		boxes [selectedIndex].value);
            e.cancel ();
        } else {
            progress += 0.1 * animator.getLength ();
            currentBox.setPosition 
            		(
        			   new IntPoint 
        			   		(
        		   			   animator.pointAtDistance 
        		   			   		(progress)
        		   			));
            repaint ();
            // A pending delay change replaces this timer with one that uses the new delay.
            if (restartPending) {
                getApplet ().startTimer (this, delay);
                restartPending = false;
                e.cancel ();
            }
        }
    }

    //------------ CONSTRUCTOR
    
    public BoxPanel (BaseBoxApplet app) {
        super (app);
        setRaisedBorder (false);
        owner = app;
        
        setForegroundColor (MColor.LIGHT_BLUE);
        setFont (new MFont ("TimesRoman", 0, 18));
        // The array is allocated empty here; the slot objects are created in setupComponent.
        boxes = new BoxButton [boxTotal];
        drawnCount = 0;
    }
	
}
