/*
 * Runs a box-model simulation. The user fills slots with numbered boxes from the selector, then
 * draws boxes at random with replacement, either animated one at a time or as a quick batch; a
 * results strip and a histogram record the outcomes. An animated draw flows from Start to
 * BoxPanel.startDraw, then BoxPanel.onTick, onDrawSettled, SpinWheel.spin, appendLastResult and
 * finishDraws, and finishDraws starts the next draw while paused is true. Pause ends that loop;
 * Clear either resets at once or, during the loop, sets stopPending so that finishDraws resets.
 * The box panel and the chart share one probability array, set up in setDrawCount.
 */
package nlvm.boxmodel;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MTextField;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.CheckListener;
import matti.gui.widget.Pressable;
import matti.projection.ObjectList;
import matti.projection.StringEnumeration;
import matti.text.TextField;
import matti.text.TextFieldListener;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlAppletSaver;

public class BoxModelApplet extends BaseBoxApplet 
						implements ButtonListener, CheckListener, TextFieldListener {

	/**
	 * Upper bound for the quick-draw count; readDrawCount clamps to it, and initComponents shows
	 * it in the "(max: …)" label.
	 */
	int maxDraws = 10000;
	//colors for the boxes, used by most components:
	MColor boxColors [] = {MColor.RED, MColor.ORANGE, MColor.YELLOW,
	    		MColor.GREEN, MColor.CYAN, MColor.BLUE,
	    		MColor.PURPLE, MColor.MAGENTA,
	    		MColor.PINK, MColor.BROWN,
	    		MColor.OLIVE, MColor.TEAL,
	    		MColor.NAVY, MColor.MAROON,
	    		MColor.DARK_GREEN, MColor.WHITE};
	
	//default font used by subcomponents:
	MFont font = new MFont ("SansSerif", 1, 13);

	ResultsPanel resultsPanel;
	BoxPanel boxPanel;
	BoxSelector boxSelector;
	ChartPanel chartPanel;
	
	IconCheckBox showTheoryBox;
	SpinWheel spinWheel;
	
	Button startButton, pauseButton, clearButton;
	
	MTextField countLabel;

	/**
	 * True while the animated draw loop runs. Start without quick draw sets it, and Pause or Clear
	 * clears it; finishDraws only starts another draw while it is true.
	 */
	private boolean paused = false;
	/**
	 * Label of the most recent draw, recorded by onDrawSettled or commitDraws and appended to the
	 * results by appendLastResult.
	 */
	private int selectedBox = 0;
	/**
	 * Set when Clear is pressed during the animated loop, so that finishDraws performs the reset
	 * once the draw in progress has finished.
	 */
	private boolean stopPending = false;

	IconCheckBox quickDrawBox;
	TextField countField;
	
	/**
	 * Returns the controls to their empty state: no boxes, samples or results, selector enabled,
	 * count zero, quick draw usable and its field empty. Start stays disabled because no box is
	 * present.
	 */
	private void resetAll () {
		startButton.setAvailable (false);
		boxPanel.resetBoxes ();
		chartPanel.clearSamples ();
		chartPanel.repaint ();
		resultsPanel.clearResults ();
		resultsPanel.repaint ();
		boxSelector.setItemsEnabled (true);
		countLabel.setText ("0");
		quickDrawBox.setActive (true);
		countField.setText ("");		
	}
	
	protected void onModeChanged (int mode) {
	}
	
	protected void clearActivity () {
		// Goes through the Clear handler, so a running loop is stopped through stopPending rather
		// than reset in the middle of an animation.
		buttonReleased (clearButton);
	}
	
	public void restart () {			
		resetAll ();
	}
	
	//--- Button Action Listener ------------
	
 	public void buttonPressed (Pressable peer) {
	}

	/**
	 * Start does nothing unless at least one slot holds a box. With quick draw checked, it runs
	 * the whole batch synchronously; otherwise it begins the animated loop and locks the selector,
	 * chart selection and quick-draw box until Pause.
	 */
	public void buttonReleased (Pressable peer) {
		if (peer == startButton) {
			stopPending = false;
			if (boxPanel.getDrawnCount () != 0) {
				countLabel.setText ("0");
				// call the draw start method only if quick draw isn't active: 
				if (!quickDrawBox.isChecked ()) {
					paused = true;
					startButton.setAvailable (false);
					pauseButton.setAvailable (true);
					boxPanel.startDraw ();
					boxSelector.setItemsEnabled (false);
					chartPanel.setShowFocus (false);
					chartPanel.setSelectable (false);
					quickDrawBox.setActive (false);
				} else {
					commitDraws();
				}
			}
		} else if (peer == pauseButton) {
			startButton.setAvailable (true);
			pauseButton.setAvailable (false);
			// Puts back the box greyed out by the interrupted draw. The timers already running are
			// not stopped, so they still reach finishDraws, which starts no new draw because
			// paused is now false.
			boxPanel.releaseSelected ();
			paused = false;
			chartPanel.setShowFocus (true);
			chartPanel.setSelectable (true);
			quickDrawBox.setActive (true);
		} else if (peer == clearButton) {
			// During the loop the timers are still running, so Clear disables both buttons and
			// defers the reset to finishDraws.
			if (paused) {
				startButton.setAvailable (false);
				pauseButton.setAvailable (false);
				stopPending = true;
			} else {
				resetAll ();
			}
			paused = false;
		}
	}

	// helper method to make code easier to read:
	public int readDrawCount () {
		// A null value from the field counts as zero. A value above maxDraws, for example 12345,
		// is cut to 10000 and written back to the field.
		int userCount = 0;
		Integer uCount = countField.getIntegerValue ();
		if (uCount != null)
			userCount = uCount.intValue ();
		
		if (userCount > maxDraws) {
			userCount = maxDraws;
			countField.setText (maxDraws+"");
		}
		
		return userCount;
	}
	
	/**
	 * Draws userCount values with replacement from the filled slots without animation, then pushes
	 * the results to the chart once.
	 */
	private final void commitDraws () {
		int userCount = readDrawCount (), value;
		if (userCount > 0) {
			for (int i = 0; i < userCount; i++) {
				// call the appropriate method to add the results:
				value = boxPanel.drawRandomValue ();
				selectedBox = value;
				// Every draw except the last uses addResultQuietly, so the results strip is
				// resized and scrolled only once, on the final addResult.
				if (i < (userCount - 1)) {
					resultsPanel.addResultQuietly (value+"");
				} else {
					resultsPanel.addResult (value+"");
				}
			}
			// update chart plotting both observed and theoretical probabilities:
			double [] values = resultsPanel.getValues ();
			// The chart gets every stored result, not only this batch, while countLabel shows only
			// the batch size. For example, 5 earlier results plus a batch of 10 plot 15 values but
			// show 10.
			int currentCount = resultsPanel.getResultCount ();
			
			chartPanel.setValues (values, currentCount);
			System.out.println ("set the new data");
			countLabel.setText (userCount+"");
		}
	}
		
	// only used when simulation is active:
	public void appendLastResult () {
		// Called by the spin wheel partway through its sequence. It records selectedBox and
		// re-enables the drawn box in its slot, so draws are made with replacement.
		resultsPanel.addResult (selectedBox+"");
		resultsPanel.repaint ();
		boxPanel.releaseSelected ();
		boxPanel.repaint ();
	}
	
	public void finishDraws () {
		// Called when the spin wheel finishes. While the loop runs, it starts the next draw right
		// away and then refreshes the chart and count; otherwise it refreshes them without
		// starting a draw.
		if (paused) {
			boxPanel.startDraw ();
			int currentCount = resultsPanel.getResultCount ();
			chartPanel.setValues (resultsPanel.getValues (), currentCount);
			countLabel.setText (currentCount+"");
		} else {
			chartPanel.setValues (resultsPanel.getValues (), resultsPanel.getResultCount ());
			countLabel.setText (resultsPanel.getResultCount ()+"");
		}
		
		// Completes a Clear pressed during the loop. Start turned off the chart's focus and
		// selection, and they are restored here because resetAll does not touch them.
		if (stopPending) {
			resetAll ();
			chartPanel.setShowFocus (true);
			chartPanel.setSelectable (true);
		}
	}
	
	//--- Text Field Action Listener --------------
	
	public void onEnter (TextField peer) {
		
	}

	public void onCharTyped (TextField peer, char key) {
		// Checked on every keystroke: Start needs both a positive count and at least one box in
		// the panel.
		int userCount = readDrawCount ();
		if ((userCount > 0) && (boxPanel.getDrawnCount () > 0))
			startButton.setAvailable (true);
		else
			startButton.setAvailable (false);
	}

	//--- IconCheckBox Action Listener ------

	public void checkChanged (IconCheckBox peer) {
		if (peer == showTheoryBox) {
			chartPanel.setShowTheory (peer.isChecked ());
		} else if (peer == quickDrawBox) {
			// Checking quick draw makes the count field editable and ties Start to its value.
			// Unchecking clears the field, drops keyboard focus and ties Start only to whether any
			// box has been added.
			if (peer.isChecked ()) {
				countField.setEditable (true);
				if (readDrawCount () > 0)
					startButton.setAvailable (true);
				else
					startButton.setAvailable (false);
			} else {
				countField.setEditable (false);
				countField.setText ("");
				setKeyFocus (null);
				if (boxPanel.getDrawnCount () > 0) {
					startButton.setAvailable (true);
				} else {
					startButton.setAvailable (false);
				}
			}
		}
	}

	//--- User Selection Listener ----------
	
	public void onBoxSelected (String value) {
		// The value is the selector button's label, a number from 0 to boxCount - 1.
		int index = Integer.parseInt (value);
			
		// Start is only switched on here, never off.
		if ((!quickDrawBox.isChecked ()) || (readDrawCount () > 0))
			startButton.setAvailable (true);
		
		boxPanel.addValue (index+"");
		chartPanel.repaint ();
		
		if (boxPanel.isFull ()) {
			// no more boxes can be added once all slots are occupied:
			boxSelector.setItemsEnabled (false);
		}
	}
	
	//--- Random Draw Listener ---------
	
	public void onDrawSettled (String value) {
		// Called by BoxPanel when the drawn box reaches the end of its path. The spin wheel takes
		// the box's colour, and its ticks then drive appendLastResult and finishDraws.
		int index = Integer.parseInt (value);
		selectedBox = index;
		spinWheel.setSelectedColor (boxColors [index]);
		spinWheel.spin ();
	}
	
	//----------
	
	// used by several components to load the appropriate colors for each box:
	public MColor boxColorFor (String value) {
		// The index must lie within 0..15, the size of boxColors; the selector only offers labels
		// below boxCount, which is 16.
		int index = Integer.parseInt (value);
		return boxColors [index];
	}
	
	//--- GUI COMPONENT SETUP -------

 	public void initComponents() {
 		
		//*************************************************** COMPONENTS
 		
		boxSelector = new BoxSelector (this);
		// The selector's constructor reads boxCount to build one button per label, so boxCount
		// must be set before this runs.
		boxSelector.setBounds2 (5, 3, 110, 105);
		
		//boxes for the box model:
		boxPanel = new BoxPanel (this);
		boxPanel.setBounds2 (115, 5, 206, 102);
		
		spinWheel = new SpinWheel (this);
		spinWheel.setBounds2 (325, 25, 50, 85);

		startButton = new Button (this, "Start");
		// Layout uses absolute pixels: the three 55-wide buttons are right-aligned at offsets of
		// 170, 115 and 60 from getWidth ().
		startButton.setBounds2 (getWidth () - 170, 5, 55, 28);
		startButton.addListener (this);
		startButton.setAvailable (false);
		startButton.setFont (font);

		pauseButton = new Button (this, "Pause");
		pauseButton.setBounds2 (getWidth () - 115, 5, 55, 28);
		pauseButton.addListener (this);
		pauseButton.setAvailable (false);
		pauseButton.setFont (font);

		clearButton = new Button (this, "Clear");
		clearButton.setBounds2 (getWidth () - 60, 5, 55, 28);
		clearButton.setFont (font);
		clearButton.addListener (this);

		resultsPanel = new ResultsPanel (this);
		resultsPanel.setBounds2 (5, 110, 375, 50);
		resultsPanel.setForegroundColor (MColor.LIGHT_YELLOW);
		
		//checkBox for quiet draw:
		quickDrawBox = new IconCheckBox (this, "Quick draw:");
		quickDrawBox.setBounds2 (getWidth () - 173, 40, 120, 30);
		quickDrawBox.setFont (new MFont ("SansSerif", 0, 12));
		quickDrawBox.addIconListener (this);
		
		// label with the max number of draws:
		MTextField maxDrawsLabel = new MTextField (this);
		maxDrawsLabel.insertText ("(max: {p0})", maxDraws);
		maxDrawsLabel.setBounds2 (getWidth () - 160, 65, 108, 20);
		maxDrawsLabel.setFont (new MFont ("SansSerif", 0, 12));
		
		//text field for the number of draws:
		countField = new TextField (this);
		countField.setBounds2 (getWidth () - 50, 45, 45, 22);
		countField.setMaxLength (5);
		countField.setEditable (false);
		countField.addListener (this);
		
		// label for the number of results:
		MTextField drawCountText = new MTextField (this, "Number of draws:");
		drawCountText.setBounds2 (getWidth () - 165, 100, 160, 20);
		drawCountText.setFont (new MFont ("SansSerif", 0, 13));

		// display number of results
		countLabel = new MTextField (this, "0");
		countLabel.setBounds2 (getWidth () - 165, 120, 160, 25);
		countLabel.setFont (new MFont ("SansSerif", 0, 18));

		// histogram showing observed and theoretical probability:

		chartPanel = new ChartPanel (this);
		// ChartPanel.setBounds also derives the plot area from this size, which is why it is
		// called here instead of setBounds2.
		chartPanel.setBounds (5, 165, width - 10, height - 195);

		// Added as a child of the chart rather than the applet, and placed relative to the chart's
		// lower area.
		showTheoryBox = new IconCheckBox (chartPanel, "Show Theoretical Probability");
		showTheoryBox.setForegroundColor (MColor.LIGHT_GRAY);
		showTheoryBox.setBounds2 (width - 250, height - 225, 245, 25);
		showTheoryBox.setFont (new MFont ("SansSerif", 0, 14));
		showTheoryBox.addIconListener (this);

		//**************************************************** UI
		
	    setDrawCount(boxCount);
	}
	
	public void onStart () {	
		String activityFile = getParameter ("activityfile");
		String xmlPath = getParameter ("xmlpath");
		// The activity is loaded only when both parameters are non-empty; the file path is the two
		// strings joined with no separator added.
		if ((xmlPath != null) && (xmlPath.length () > 0)
				&& (activityFile != null) && (activityFile.length () > 0)) {
			// The cast fails with ClassCastException unless create returns a BoxModelLoader.
			BoxModelLoader loader = (BoxModelLoader) XmlAppletLoader.create (this);
			loader.loadFromFile (xmlPath+activityFile);
		}
	}
	
	public void saveConfig () {
		// Creates the saver by class name and prints the XML to standard output instead of storing
		// it.
		XmlAppletSaver saver = XmlAppletSaver.create ("nlvm.boxmodel.BoxModelSaver", this);
		String xmlText = saver.writeToString ();
		System.out.println (xmlText);
	}
	
	// shares one probability array between the box panel and the chart:
	public void setDrawCount (int boxCount) {
		// The parameter shadows the field. A fresh zeroed array replaces any earlier one, so this
		// must run after boxPanel and chartPanel exist. BoxPanel.updateProbabilities fills the
		// array in place, and the chart reads the same object for its theoretical bars.
		this.boxCount = boxCount;
		double [] probabilities = new double [this.boxCount];
		boxPanel.probabilities = probabilities;
		chartPanel.theoryProbs = probabilities;
	}
	
	//****************************************************************************************
	// Methods called from the Configuration Loader
	//****************************************************************************************

	public void addSample (String value) {
		// Used when loading a configuration. Unlike onBoxSelected, it leaves the selector enabled
		// even when the panel is full, and it can disable Start.
		boxPanel.addValue (value);
		chartPanel.repaint ();
		if ((quickDrawBox.isChecked ()
				&& (readDrawCount () > 0))
			|| (!quickDrawBox.isChecked ())) {
			startButton.setAvailable (true);
		} else {
			startButton.setAvailable (false);
		}
	}
	
	/**
	 * A positive newCount fills the field and enables Start even if no box has been added; zero or
	 * less disables Start but leaves the field text as it was.
	 */
	public void setQuickDraw (boolean value, int newCount) {
		quickDrawBox.setChecked (value);
		countField.setEditable (value);
		if (newCount > 0) {
			countField.setText (newCount+"");
			startButton.setAvailable (true);
		} else {
			startButton.setAvailable (false);
		}
	}
	
	public void setShowTheory (boolean value) {
		// The chart follows the checkbox state as read back after setting it.
		showTheoryBox.setChecked (value);
		chartPanel.setShowTheory (showTheoryBox.isChecked ());
	}

	public StringEnumeration getSamples () {
		// Box labels in slot order. BoxModelSaver writes them out, and BoxModelLoader adds them back
		// in the same order.
		int index,
			sampleCount = boxPanel.getDrawnCount ();
		ObjectList temp = new ObjectList ();
		
		for (index = 0; index < sampleCount; index++) {
			temp.add (boxPanel.getValue (index));
		}
		
		return temp.elements ();
	}
	
	public BoxModelApplet () {
		boxCount = 16;
	}
	
}
