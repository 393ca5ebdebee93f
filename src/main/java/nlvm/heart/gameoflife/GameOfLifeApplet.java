package nlvm.heart.gameoflife;

import java.awt.Event;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MTextField;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;

import brilara.gui.lists.DropDownListBox;
import brilara.gui.lists.DropDownListBoxListener;
import brilara.gui.lists.ListItem;

import nlvm.heart.HeartApplet;

/**
  GameOfLifeApplet is an implementation of Conway's game of life.
*/
public class GameOfLifeApplet extends HeartApplet implements DropDownListBoxListener, ButtonListener {
	private LifeBoard board;
	Object worldFrame = null;
	Object rulesFrame = null;
	private PatternLoader patternLoader;
	private MTextField initialWorldLabel;
	private DropDownListBox worldChooser;
	private MTextField generationLabel;
	private int generation = 0;
	private Button runButton2;
	private Button spareButton; // never used
	private Button createButton;
	private Button nextStepButton;
	private Button prevStepButton;
	private Button clearButton;
	private Button recallButton;
	private Button rulesButton;
	private boolean running2 = false;

	/**
	  Steps the board one generation back
	*/
	private final void stepBack() {
		// At generation 0 the short-circuit skips board.stepBack, so the board is never asked to
		// go back past the saved start. Either way the user can no longer step back and is pointed
		// to Recall Initial instead.
		if (generation == 0 || !board.stepBack()) {
			prevStepButton.setAvailable(false);
			prevStepButton.setStyle(MColor.PLAIN);
			recallButton.setAvailable(true);
			recallButton.setStyle(MColor.PLAIN);
			return;
		}
		else {
			--generation;
			updateGenerationLabel();
			if (generation == 0) {
				prevStepButton.setAvailable(false);
				prevStepButton.setStyle(MColor.PLAIN);
				recallButton.setAvailable(true);
				recallButton.setStyle(MColor.PLAIN);
			}
		}
	}

	/**
	  Handles any button released events.
	*/
	public void buttonReleased(Pressable pressed) {
		if (pressed == recallButton)
			recallInitial();
		else if (pressed == runButton2)
			toggleRun();
		else if (pressed == clearButton)
			clearWorld();
		else if (pressed == nextStepButton)
			stepForward();
		else if (pressed == prevStepButton)
			stepBack();
		else if (pressed == rulesButton)
			showRules();
		else if (pressed == createButton)
			showWorldFrame();
	}

	/**
	  Clears the board of all live cells.
	*/
	private final void clearWorld() {
		// Randomizing with 0 leaves no live cells. Resetting generation makes the next step or run
		// take a fresh snapshot.
		board.randomize(0);
		prevStepButton.setAvailable(false);
		prevStepButton.setStyle(MColor.PLAIN);
		recallButton.setAvailable(false);
		recallButton.setStyle(MColor.PLAIN);
		generation = 0;
		updateGenerationLabel();
	}

	/**
	  Hides the worldFrame.
	*/
	void hideWorldFrame() {
		// The frame is only hidden, so showWorldFrame can reuse the same instance. The catch also
		// absorbs the case where no frame exists yet.
		try {
			((WorldFrame)worldFrame).setVisible(false);
		}
		catch (Throwable e) {
		}
	}

	/**
	  Disposes of the rulesFrame.
	*/
	void disposeRulesFrame() {
		try {
			((RulesFrame)rulesFrame).dispose();
			// Clearing the field makes the next showRules build a new frame.
			rulesFrame = null;
		}
		catch (Throwable e) {
		}
	}

	/**
	  Called by the VM when Life is destroyed. It stops the timer and disposes of the two frames on the screen.
	*/
	public void destroy() {
		// Same teardown as disposeFrames, but super.destroy runs first.
		super.destroy();
		board.stopTimer();
		try {
			if (worldFrame != null) {
				((WorldFrame)worldFrame).dispose();
				worldFrame = null;
			}
			if (rulesFrame != null) {
				((RulesFrame)rulesFrame).dispose();
				rulesFrame = null;
			}
		}
		catch (Throwable e) {
		}
	}

	/**
	  Disposes of all frames and the timer.
	*/
	void disposeFrames() {
		board.stopTimer();
		try {
			if (worldFrame != null) {
				((WorldFrame)worldFrame).dispose();
				worldFrame = null;
			}
			if (rulesFrame != null) {
				((RulesFrame)rulesFrame).dispose();
				rulesFrame = null;
			}
		}
		catch (Throwable e) {
		}
	}

	/**
	  Steps forwards one generation.
	*/
	private final void stepForward() {
		// The snapshot is taken only when leaving generation 0, so Recall Initial returns to the
		// world as it was before the first step. This method does not change the generation
		// counter itself.
		if (generation == 0) {
			board.saveSnapshot();
		}
		board.stepForward();
		prevStepButton.setAvailable(true);
		prevStepButton.setStyle(MColor.ACTIVE);
		recallButton.setAvailable(true);
		recallButton.setStyle(MColor.ACTIVE);
	}

	/**
	  Returns the board.
	*/
	public LifeBoard getBoard() {
		// Fetching the board also stops it. InitializationBoard relies on this, so the timer
		// cannot advance the board while it is being overwritten.
		setRunning(false);
		return board;
	}

	/**
	  Checks to see if there isn't already a worldFrame or rulesFrame, and if there is then brings them to the front.
	*/
	public boolean gotFocus(Event event, Object arg) {
		// Only one frame is raised, and worldFrame takes priority. Returning false leaves the
		// focus event unhandled, so normal processing continues.
		if (worldFrame != null)
			((WorldFrame)worldFrame).toFront();
		else if (rulesFrame != null)
			((RulesFrame)rulesFrame).toFront();
		return false;
	}

	/**
	  Creates the absolute-positioned controls.
	*/
	protected void createComponents() {
		// Worked layout for the 622x455 size set in the constructor: q = 162 and sq = 150. The
		// board gets 622 - 162 - 6 = 454 by 455 - 12 = 443 pixels, which holds 90x88 cells of 5
		// pixels (450x440).
		int border = 6, x = border, y = border, defButtonWidth = 150, defButtonHeight = 30;
		int q = defButtonWidth + border*2, sq = q - (2*border);
		int sandX = x, sandY = y + defButtonHeight + border;
		MFont controlFont = new MFont("Serif", 1, 14);
		MTextField label;
		runButton2 = new Button(this, "Run");
		runButton2.setBounds2(sandX, y, defButtonWidth, defButtonHeight);
		runButton2.setFont(controlFont);
		runButton2.addListener(this);
		MFont generationFont = new MFont("Serif", 0, 16);
		generationLabel = new MTextField(this);
		generationLabel.setFont(generationFont);
		generationLabel.setBounds2(x, sandY, sq, 25);
		sandY += 25 + border;
		// byWidth = (150 - 6) / 2 = 72, so the two step buttons plus one border fill the 150-pixel
		// column.
		int wby, byWidth = (defButtonWidth - border)/2;
		prevStepButton = new Button(this, "< Step");
		prevStepButton.setBounds2(sandX, sandY, byWidth, defButtonHeight);
		prevStepButton.setFont(controlFont);
		prevStepButton.addListener(this);
		prevStepButton.setAvailable(false);
		sandX += byWidth + border;
		nextStepButton = new Button(this, "Step >");
		nextStepButton.setBounds2(sandX, sandY, byWidth, defButtonHeight);
		nextStepButton.setFont(controlFont);
		nextStepButton.addListener(this);
		sandX = x;
		sandY += defButtonHeight + border;
		recallButton = new Button(this, "Recall Initial");
		recallButton.setBounds2(sandX, sandY, defButtonWidth, defButtonHeight);
		recallButton.setFont(controlFont);
		recallButton.addListener(this);
		recallButton.setAvailable(false);
		sandY += defButtonHeight + border;
		// The world chooser block starts at a fixed y of 190, not at the running sandY.
		wby = 190;
		MFont boldFont = new MFont("Serif", 1, 16);
		label = initialWorldLabel = new MTextField(this, "Initial world:");
		initialWorldLabel.undo();
		label.setFont(boldFont);
		label.setBounds2(x, wby, sq, 25);
		wby += 25 + border;
		worldChooser = new DropDownListBox(this);
		// The second argument is the pattern id handed to PatternLoader through item.data. It must
		// match a branch in patternFor, or the default pattern is loaded instead.
		worldChooser.addItem(translate("Pentominoes"), "Pentominoes");
		worldChooser.addItem(translate("Wild One"), "WildOne");
		worldChooser.addItem(translate("H or Pi"), "H_or_Pi");
		worldChooser.addItem(translate("H Sizes"), "H_Sizes");
		worldChooser.addItem(translate("Oscillators"), "Oscillators");
		worldChooser.addItem(translate("Duelling Darts"), "DuellingDarts");
		worldChooser.addItem(translate("Flat Fives"), "FlatFives");
		worldChooser.addItem(translate("Fives Cross"), "FivesCross");
		worldChooser.addItem(translate("Life"), "Life");
		worldChooser.addItem(translate("Perpetual"), "Perpetual");
		worldChooser.addItem(translate("A to Z"), "AtoZ");
		worldChooser.addItem(translate("Glider Gun"), "GliderGun");
		// Counted from zero, index 8 is "Life".
		worldChooser.setSelected(8);
		worldChooser.setBounds2(x, wby, sq, 25);
		worldChooser.setMaxDropDownLines(4);
		worldChooser.addListener(this);
		sandY = wby + 25 + border;
		clearButton = new Button(this, "Clear World");
		clearButton.setBounds2(sandX, sandY, defButtonWidth, defButtonHeight);
		clearButton.setFont(controlFont);
		clearButton.addListener(this);
		sandY += defButtonHeight + border;
		createButton = new Button(this, "Create Your World");
		createButton.setBounds2(sandX, sandY, defButtonWidth, defButtonHeight);
		createButton.setFont(controlFont);
		createButton.addListener(this);
		sandY += defButtonHeight + border;
		// The rules button is anchored to the bottom edge: 455 - 30 - 6 - 1 = 418.
		wby = getHeight() - defButtonHeight - border - 1;
		rulesButton = new Button(this, "Master the Rules");
		rulesButton.setBounds2(sandX, wby, defButtonWidth, defButtonHeight);
		rulesButton.setFont(controlFont);
		rulesButton.addListener(this);
		int boardWidth = getWidth() - q - border;
		q = getWidth() - boardWidth - border;
		y = border;
		int boardHeight = getHeight() - 2*border;
		board = new LifeBoard(this);
		board.setBounds2(q, y, boardWidth, boardHeight);
		board.setShowGrid(false);
		board.setDimensions(90, 88);
		board.setCellSize(5);
	}

	/**
	  Shows the worldFrame to let the user create his own initial world.
	*/
	private final void showWorldFrame() {
		try {
			if (worldFrame != null) {
				((WorldFrame)worldFrame).toFront();
				((WorldFrame)worldFrame).setVisible(true);
			}
			else {
				// Only one WorldFrame is created. Later requests raise and show that same
				// instance.
				worldFrame = new WorldFrame(this);
			}
		}
		catch (Throwable e) {
		}
	}

	/**
	  Shows the rulesFrame to let the user play with the rules.
	*/
	private final void showRules() {
		try {
			if (rulesFrame != null) {
				((RulesFrame)rulesFrame).toFront();
			}
			else {
				rulesFrame = new RulesFrame(this);
			}
		}
		catch (Throwable e) {
		}
	}

	/**
	  Triggered by worldChooser to load a world.
	*/
	public void listItemSelected(DropDownListBox box, ListItem item) {
		if (item == null) return; // a click below the list's last line
		loadPattern(item.data.toString());
	}

	/**
	  Increments the number of generations the initial world has lived.
	*/
	void incrementGeneration() {
		++generation;
		updateGenerationLabel();
	}

	/**
	  Load the snapshot previously saved when the world was started or stepped from generation zero.
	*/
	private final void recallInitial() {
		// Stopping first keeps the timer from advancing the restored snapshot.
		setRunning(false);
		board.restoreSnapshot();
		board.repaint();
		prevStepButton.setAvailable(false);
		prevStepButton.setStyle(MColor.PLAIN);
		recallButton.setAvailable(false);
		recallButton.setStyle(MColor.PLAIN);
		generation = 0;
		updateGenerationLabel();
	}

	/**
	  Sets the board running, or not running. Also enables or disables necessary form elements.
	*/
	public void setRunning(boolean running) {
		if (!running) {
			board.stopTimer();
			runButton2.setText("Run");
			running2 = false;
		}
		else {
			// As in stepForward, the snapshot is saved only when starting from generation 0.
			if (generation == 0) {
				board.saveSnapshot();
			}
			board.startTimer();
			runButton2.setText("Pause");
			running2 = true;
		}
		// All editing controls are disabled while running and enabled when stopped.
		boolean b = !running2;
		nextStepButton.setAvailable(b);
		prevStepButton.setAvailable(b);
		clearButton.setAvailable(b);
		worldChooser.setEnabled(b);
		createButton.setAvailable(b);
		recallButton.setAvailable(b);
	}

	/**
	  Toggles the game of life between running and stopped states. Also enables or disables necessary form elements.
	*/
	private final void toggleRun() {
		// setRunning flips running2 first, so this branch sees the new state. It then sets
		// availability again, this time with styles.
		setRunning(!running2);
		if (running2) {
			prevStepButton.setAvailable(false);
			prevStepButton.setStyle(MColor.PLAIN);
			nextStepButton.setAvailable(false);
			nextStepButton.setStyle(MColor.PLAIN);
			recallButton.setAvailable(false);
			recallButton.setStyle(MColor.PLAIN);
			clearButton.setAvailable(false);
			clearButton.setStyle(MColor.PLAIN);
		}
		else {
			prevStepButton.setAvailable(true);
			prevStepButton.setStyle(MColor.ACTIVE);
			nextStepButton.setAvailable(true);
			nextStepButton.setStyle(MColor.ACTIVE);
			recallButton.setAvailable(true);
			recallButton.setStyle(MColor.ACTIVE);
			clearButton.setAvailable(true);
			clearButton.setStyle(MColor.ACTIVE);
		}
	}

	/**
	  Stops the board and fills it randomly with the given percentage of live cells.
	*/
	public void setSpeed(int speed) {
		if (running2) {
			setRunning(false);
		}
		// The argument goes straight to board.randomize. InitializationBoard passes the percent of
		// cells that start alive. No snapshot is taken here; the next step or run from generation
		// 0 saves one.
		board.randomize(speed);
		prevStepButton.setAvailable(false);
		generation = 0;
		updateGenerationLabel();
	}

	/**
	  Load a preset starting configuration.
	*/
	public void loadPattern(String selectedItem) {
		if (patternLoader == null) {
			patternLoader = new PatternLoader(board);
		}
		// The board is stopped before it is cleared, so the timer never steps a half-loaded
		// pattern.
		if (running2) {
			setRunning(false);
		}
		board.clearBoard();
		patternLoader.loadPattern(selectedItem);
		generation = 0;
		updateGenerationLabel();
	}

	protected void updateGenerationLabel() {
		generationLabel.insertText("Generation = {p0}", generation);
	}

	public GameOfLifeApplet() {
		setBackgroundColor(MColor.PANEL);
		// createComponents lays out its widgets from this size through getWidth and getHeight.
		setSize(622, 455);
	}
}
