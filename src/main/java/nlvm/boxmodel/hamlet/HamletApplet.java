/*
 * Runs a letter-drawing game: the box holds the letters of secretWord, and the board collects
 * drawn strings until the typed letters show up in them. onCharTyped trims what the user types to
 * at most maxLetters letters that occur in the secret word, then enables Start. Start begins
 * drawing, and onDrawSettled stores the drawn text and spins scoreBox. appendLastResult adds that
 * text to the board, stops the run on a match and shortens both delays as the result count grows.
 * finishDraws starts the next draw while running and carries out a Clear that was requested during
 * a run.
 */
package nlvm.boxmodel.hamlet;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MComponent;
import matti.gui.MTextField;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.text.TextArea;
import matti.text.TextField;
import matti.text.TextFieldListener;

import nlvm.boxmodel.BaseBoxApplet;
import nlvm.boxmodel.BoxPanel;
import nlvm.boxmodel.ResultsPanel;
import nlvm.boxmodel.SpinWheel;

public class HamletApplet extends BaseBoxApplet implements ButtonListener,
		TextFieldListener {

	/**
	 * The letter field keeps only characters found in this word, and onStart loads each of its
	 * characters, repeats included, into drawBox.
	 */
	String secretWord = "TOBEORNOTTOBE";

	/**
	 * Latest drawn text, set by onDrawSettled; appendLastResult adds it to the board.
	 */
	String guessText = "";

	MFont font = new MFont("SansSerif", 1, 14);

	/**
	 * Filtered letters from the field; appendLastResult searches the board text for them and
	 * highlights that many.
	 */
	String currentLetters;

	int maxLetters = 5;

	private boolean running = false;

	/**
	 * Set when Clear is pressed during a run, so that finishDraws does the reset once the current
	 * draw ends instead of at once.
	 */
	private boolean clearPending = false;

	TextField letterField;

	ResultsPanel board;

	BoxPanel drawBox;

	SpinWheel scoreBox;

	MTextField drawCountLabel;

	Button startButton;

	Button pauseButton;

	Button clearButton;

	/**
	 * Step size for the speed schedule in appendLastResult: with 10, the delays drop at 10, 20, 30
	 * and 40 results.
	 */
	int drawsPerBox = 10;

	public void buttonPressed(Pressable p) {
	}

	public void buttonReleased(Pressable p) {
		if (p == startButton) {
			clearPending = false;
			// Start does nothing while drawBox reports a drawn count of zero.
			if (drawBox.getDrawnCount() != 0) {
				running = true;
				startButton.setAvailable(false);
				pauseButton.setAvailable(true);
				// The starting delays of 40 and 75 are set only before the first speed step, so
				// later restarts keep the faster delays.
				if (board.getResultCount() < drawsPerBox) {
					drawBox.setDelay(40);
					scoreBox.setDelay(75);
				}

				drawBox.startDraw();
			}
		} else if (p == pauseButton) {
			startButton.setAvailable(true);
			pauseButton.setAvailable(false);
			drawBox.releaseSelected();
			running = false;
		} else if (p == clearButton) {
			// During a run the reset is deferred to finishDraws; running is cleared in both
			// branches so that finishDraws does not start another draw.
			if (running) {
				startButton.setAvailable(false);
				clearPending = true;
			} else
				resetGame();
			running = false;
		}
	}

	public void onCharTyped(TextField field, char c) {
		if (field == letterField) {
			String input = field.getText();
			// Truncation comes before filtering, so "TQQQQB" becomes "TQQQQ" and then just "T".
			if (input.length() > maxLetters) {
				input = input.substring(0, maxLetters);
			}
			input = input.toUpperCase();
			// Drop every letter that does not occur in the secret word.
			int index = 0;
			// index moves only past kept letters; after a removal the next letter slides into
			// index, so "TQBX" becomes "TBX" and then "TB".
			while (index < input.length()) {
				if (secretWord.indexOf(input.charAt(index)) > -1) {
					++index;
					continue;
				} else {
					if (index == 0)
						input = input.substring(index + 1);
					else if (index == input.length() - 1)
						input = input.substring(0, index);
					else
						input = input.substring(0, index).concat(
								input.substring(index + 1));
				}
			}
			field.setText(input);
			currentLetters = input;
			// Start is enabled only while at least one usable letter remains and no run or clear
			// is in progress.
			startButton.setAvailable(input.length() > 0 && !running && !clearPending);
		}
	}

	private final void resetGame() {
		startButton.setAvailable(false);
		board.clearResults();
		board.repaint();
		drawCountLabel.setText("0");
		letterField.setText("");
	}

	public void onEnter(TextField field) {
	}

	public void appendLastResult() {
		board.addResult("" + guessText);
		// The search runs over the board text obtained with maxLetters; on a match the run stops
		// and Start is offered again.
		if (board.getResultsText(maxLetters).indexOf(currentLetters) > -1) {
			startButton.setAvailable(true);
			pauseButton.setAvailable(false);
			drawBox.releaseSelected();
			board.setHighlight(currentLetters.length(), MColor.MATCH);
			running = false;
		} else {
			board.clearHighlight();
		}
		// Only exact counts trigger a step, so the delays fall to 30, 20, 10 and 5 at one, two,
		// three and four times drawsPerBox, then stay at 5.
		if (board.getResultCount() == drawsPerBox) {
			drawBox.setDelay(30);
			scoreBox.setDelay(30);
		} else if (board.getResultCount() == 2 * drawsPerBox) {
			drawBox.setDelay(20);
			scoreBox.setDelay(20);
		} else if (board.getResultCount() == 3 * drawsPerBox) {
			drawBox.setDelay(10);
			scoreBox.setDelay(10);
		} else if (board.getResultCount() == 4 * drawsPerBox) {
			drawBox.setDelay(5);
			scoreBox.setDelay(5);
		}
		board.repaint();
		drawBox.releaseSelected();
		drawBox.repaint();
	}

	public MColor boxColorFor(String s) {
		return MColor.BOX;
	}

	/**
	 * While running, the next draw starts at once; both branches show the current result count in
	 * the label.
	 */
	public void finishDraws() {
		if (running) {
			drawBox.startDraw();
			int count = board.getResultCount();
			drawCountLabel.setText("" + count);
		} else
			drawCountLabel.setText("" + board.getResultCount());
		// Completes a Clear pressed during a run; buttonReleased has already set running to false,
		// so no new draw was started above.
		if (clearPending) {
			clearPending = false;
			resetGame();
		}
	}

	public void initComponents() {
		MFont font2 = new MFont("SansSerif", 1, 18);
		MFont font3 = new MFont("SansSerif", 0, 14);
		MComponent title = new MTextField(this, "Hamlet Happens");
		title.setBounds2(5, 5, getWidth() - 10, 30);
		title.setFont(font2);
		// yVar steps down the layout: the box and hint sit at 60, the letter field at 120, the
		// board at 170 and the draw-count row at 180.
		int yVar = 60;
		drawBox = new BoxPanel(this);
		drawBox.setBounds2(5, yVar, 206, 50);
		scoreBox = new SpinWheel(this);
		scoreBox.setBounds2(220, yVar, 50, 85);
		TextArea hint = new TextArea(this);
		String hintString = "Enter up to five letters from the box:";
		hint.setTextValue(hintString);
		hint.setBounds2(getWidth() - 200, yVar, 180, 60);
		hint.setFont(font3);
		hint.setBorder(Border.NONE);
		hint.setAutoResize(false);
		hint.setForegroundColor(getForegroundColor());
		yVar += 50 + 10;
		letterField = new TextField(this, "");
		letterField.setBounds2(getWidth() - 170, yVar, 70, 20);
		letterField.setColumns(4);
		letterField.addListener(this);
		yVar += 50;
		board = new ResultsPanel(this);
		board.setBounds2(5, yVar, 300, 50);
		board.setForegroundColor(MColor.BOARD);
		yVar += 10;
		MTextField drawsLabel = new MTextField(this, "Number of draws:");
		drawsLabel.setBounds2(310, yVar, 135, 20);
		drawsLabel.setFont(font3);
		drawsLabel.redo();
		drawCountLabel = new MTextField(this, "0");
		drawCountLabel.setBounds2(448, yVar - 2, getWidth() - 450, 25);
		drawCountLabel.undo();
		drawCountLabel.setFont(font2);
		int adj = 60;
		int yDim = 28;
		// The buttons end 12 pixels above the bottom edge; Start, Pause and Clear are each 60
		// wide, with left edges at width/2 - 90, - 30 and + 30, so the row is centred.
		int y = getHeight() - yDim - 12;
		startButton = new Button(this, "Start");
		startButton.setBounds2((getWidth() / 2) - 1 * adj - 30, y, adj, 28);
		startButton.addListener(this);
		startButton.setAvailable(false);
		startButton.setFont(font);
		pauseButton = new Button(this, "Pause");
		pauseButton.setBounds2((getWidth() / 2) - 30, y, adj, 28);
		pauseButton.addListener(this);
		pauseButton.setAvailable(false);
		pauseButton.setFont(font);
		clearButton = new Button(this, "Clear");
		clearButton.setBounds2((getWidth() / 2) + adj - 30, y, adj, 28);
		clearButton.setFont(font);
		clearButton.addListener(this);
	}

	/**
	 * Keeps the drawn string for appendLastResult and spins scoreBox with the box colour.
	 */
	public void onDrawSettled(String s) {
		guessText = s;
		scoreBox.setSelectedColor(MColor.BOX);
		scoreBox.spin();
	}

	public void onStart() {
		for (int i = 0; i < secretWord.length(); ++i)
			drawBox.addValue(secretWord.charAt(i) + "");
		letterField.requestFocus();
	}
}
