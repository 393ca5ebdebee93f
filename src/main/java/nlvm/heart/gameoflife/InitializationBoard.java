package nlvm.heart.gameoflife;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MTextField;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.text.TextField;

/**
  An InitializationBoard is similar to a LifeBoard, in that the cells still have live or dead states, but it exposes slightly different controls, which are used in the world-creation process.
*/

public class InitializationBoard extends MApplet implements ButtonListener {
	private GameOfLifeApplet parent;
	private LifeBoard grid;
	private Button nextStepButton;
	private Button prevStepButton;
	private Button loadButton;
	private Button randomButton;
	private TextField percentField;
	private MTextField percentLabel;

	/**
	  Handle button presses.
	*/
	public void buttonPressed(Pressable pressed) {
		// Copies the 20x17 editor into the main board at offset (45,35). Columns 0..19 become
		// 45..64 and rows 0..16 become 35..51, which stays inside the 90x88 board. Loop bounds are
		// inclusive because getMaxColumn and getMaxRow are used with <=.
		if (pressed == loadButton) {
			LifeBoard board = parent.getBoard();
			parent.setSpeed(0); // clears the board at generation 0, as the other ways to load a world do
			for (int i = 0; i <= grid.getMaxColumn(); ++i) {
				for (int j = 0; j <= grid.getMaxRow(); ++j) {
					Cell oldCell = grid.getCell(i, j);
					Cell cell = board.getCell(45 + i, 35 + j);
					cell.setAlive(oldCell.isAlive());
				}
			}
			// Saving the snapshot makes Recall Initial return to this hand-made world.
			board.saveSnapshot();
			board.repaint();
			grid.clearBoard();
			grid.repaint();
			parent.hideWorldFrame(); // give the screen back to the GameOfLifeApplet
			return;
		}
		if (pressed == nextStepButton) {
			grid.stepForward(); // move the board one generation forwards
			prevStepButton.setAvailable(true);
		}
		else if (pressed == prevStepButton) {
			// The back button stays enabled only while the editor board reports that it could
			// still step back.
			boolean ok = grid.stepBack(); // move the board one generation backwards
			prevStepButton.setAvailable(ok);
		}
		else if (randomButton == pressed) {
			Integer i = percentField.getIntegerValue();
			// When the field gives no integer, 25 is used, which matches the field's initial text.
			int percent = i != null ? i.intValue() : 25;
			parent.setSpeed(percent); // randomly seed the board starting up
			parent.hideWorldFrame();
		}
	}

	/**
	 * This board acts on press; release is ignored.
	 */
	public void buttonReleased(Pressable pressed) {
	}

	protected void createComponents() {
		// The 404x344 board holds 20x17 cells of 20 pixels (400x340). byWidth = (206 - 6) / 2 =
		// 100, and the percent label gets 206 - 30 - 6 = 170 pixels.
		int x, y, border = 6, boardWidth = 404, boardHeight = 344, defButtonHeight = 30, defButtonWidth = 206, q;
		y = border*2;
		x = (getWidth() - boardWidth)/2;
		grid = new LifeBoard(this);
		grid.setBounds2(x, y, boardWidth, boardHeight);
		grid.setShowGrid(true);
		grid.setDimensions(20, 17); // building our initial world is accomplished by editing a 20 by 17 snippet of the life world
		grid.setCellSize(20);
		int byy = y + boardHeight + border, bx;
		int sandY = byy;
		x = border;
		bx = getWidth() - defButtonWidth - border;
		MFont buttonFont = new MFont("Serif", 1, 14);
		loadButton = new Button(this, "Load This World");
		loadButton.setBounds2(x, sandY, defButtonWidth, defButtonHeight);
		loadButton.setFont(buttonFont);
		loadButton.addListener(this);
		sandY += defButtonHeight + border;
		int byWidth = (defButtonWidth - border)/2;
		prevStepButton = new Button(this, "< Step");
		prevStepButton.setBounds2(x, sandY, byWidth, defButtonHeight);
		prevStepButton.setFont(buttonFont);
		prevStepButton.addListener(this);
		x += byWidth + border;
		nextStepButton = new Button(this, "Step >");
		nextStepButton.setBounds2(x, sandY, byWidth, defButtonHeight);
		nextStepButton.setFont(buttonFont);
		nextStepButton.addListener(this);
		sandY = boardHeight + 3*border;
		randomButton = new Button(this, "Load Random World");
		randomButton.setBounds2(bx, sandY, defButtonWidth, defButtonHeight);
		randomButton.setFont(buttonFont);
		randomButton.addListener(this);
		int textWidth = 30;
		sandY += defButtonHeight + border;
		q = defButtonWidth - textWidth - border;
		MFont labelFont = new MFont("Serif", 0, 16);
		MTextField label = percentLabel = new MTextField(this, "Percent initially alive = ");
		label.setFont(labelFont);
		label.setBounds2(bx, sandY, q, 30);
		bx += q + border;
		TextField textField = percentField = new TextField(this, "25");
		textField.setColumns(3);
		textField.setBounds2(bx, sandY, textWidth, 30);
	}

	public InitializationBoard(GameOfLifeApplet parent) {
		setBackgroundColor(MColor.PANEL);
		this.parent = parent;
		// Settings, translator, image cache and language are shared with the parent, so this panel
		// translates text the same way.
		settings = parent.getSettings();
		translator = parent.getTranslator();
		imageCache = parent.getImageCache();
		language = parent.getLanguage();
	}
}
