/*
 * Builds the Dodge Ball applet's control column and hosts the Board, passing the player choice and
 * button presses to it. createComponents places widgets top to bottom by growing a running y, so
 * reordering blocks shifts everything below. Checking a box enables Start and sets the board's
 * current player. Start swaps the choice widgets for role labels and calls board.startGame. New
 * Game reverses that and calls board.resetGame. The board reports the outcome back through
 * showGameStatus.
 */
package nlvm.dodgeball;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MTextField;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonGroup;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.Pressable;
import matti.text.TextArea;

public class DodgeBallApplet extends MApplet implements ButtonListener, 
						  CheckListener {

    TextArea promptField, playerField, computerField;
    String promptText = "Are you Player 1 or Player 2?";
    IconCheckBox player1Box, player2Box;
    ButtonGroup group;
    Button startButton, newGameButton;
    TextArea statusArea;
    Board board;

    @Override // ButtonListener
    public void buttonPressed(Pressable button) {}

    @Override // ButtonListener
    public void buttonReleased(Pressable button) {
	if (button == startButton) {
	    promptField.setVisible(false);
	    player1Box.setVisible(false);
	    player2Box.setVisible(false);
	    int current = board.getCurrentPlayer();
	    // Only 1 maps to 2; any other value, such as 2, gives 1 as the computer's number.
	    int opponent = current == 1 ? 2 : 1;
	    playerField.formatText("You are Player {p0}.", current);
	    playerField.setVisible(true);
	    computerField.formatText("Computer is Player {p0}.", opponent);
	    computerField.setVisible(true);
	    // Start is disabled during play, so startGame can't run again until New Game and a fresh
	    // box change re-enable it.
	    startButton.setAvailable(false);
	    newGameButton.setAvailable(true);
	    board.startGame();
	} else if (button == newGameButton) {
	    playerField.setVisible(false);
	    computerField.setVisible(false);
	    promptField.setVisible(true);
	    player1Box.setVisible(true);
	    player2Box.setVisible(true);
	    statusArea.setVisible(false);
	    player1Box.setChecked(false);
	    player2Box.setChecked(false);
	    startButton.setAvailable(false);
	    newGameButton.setAvailable(false);
	    // resetGame runs after the widgets are restored; it cancels any running board animation
	    // and clears every cell.
	    board.resetGame();
	} 
    }

    @Override
    public void createComponents() {
	int y = 5;
	int margin = 5;
	int labelHeight = 140;
	
	// Styles to be used:
	MFont titleFont = new MFont("SansSerif", 1, 14); 
	MFont labelFont = new MFont("SansSerif", 0, 14); 
	
	// Layout title:
	MComponent title = new MTextField(this, "Dodge Ball"); 
	title.setBounds2(2, y, getWidth() - 4, 30);
	title.setFont(new MFont("SansSerif", 1, 20));
	y += 30;
	MComponent subtitle = 
	    new MTextField(this, 
			   "Player 2 tries to \"dodge\" "+
			   "all sequences rolled by Player 1.");
	subtitle.setBounds2(2, y, getWidth() - 4, 25);
	subtitle.setFont(new MFont("SansSerif", 0, 18));
	y += 35;
	// The board takes the area right of the 150-pixel control column and below the subtitle,
	// leaving a 10-pixel margin right and bottom.
	int x = 155;
	int width = getWidth() - x - 10;
	int height = getHeight() - y - 10;
	board = new Board(this);
	board.setBounds2(x, y, width, height);
	
	// Layout player field:
	x = 5;
	width = 150;
	height = 45;
	playerField = new TextArea(this);
	playerField.setBounds2(x, y, width, height);
	playerField.setFont(titleFont);
	playerField.setBorder(Border.NONE);
	playerField.setSelectable(false);
	playerField.setForegroundColor(getForegroundColor());
	playerField.setVisible(false);
	y += height;
	computerField = new TextArea(this);
	computerField.setBounds2(x, y, width, height);
	computerField.setFont(titleFont);
	computerField.setBorder(Border.NONE);
	computerField.setSelectable(false);
	computerField.setForegroundColor(getForegroundColor());
	computerField.setVisible(false);

	// Layout prompt field:
	x = 5;
	width = 150;
	height = 75;
	// This steps y back to the top of playerField, so the prompt overlaps the player and computer
	// labels; buttonReleased keeps one set hidden whenever the other is shown.
	y -= 45;
	promptField = new TextArea(this, promptText);
	promptField.setBounds2(x, y, width, height);
	promptField.setFont(titleFont);
	promptField.setBorder(Border.NONE);
	promptField.setSelectable(false);
	promptField.setForegroundColor(getForegroundColor());
	y += height;

	// Layout player choice:
	x = 25;
	width = 100;
	height = 25;
	
	player1Box = new IconCheckBox(this, "Player 1");
	player1Box.setBounds2(x, y, width, height);
	player1Box.setFont(labelFont);
	player1Box.addIconListener(this);
	y += height;
	player2Box = new IconCheckBox(this, "Player 2");
	player2Box.setBounds2(x, y, width, height);
	player2Box.setFont(labelFont);
	player2Box.addIconListener(this);
	y += height;
	group = new ButtonGroup();
	group.addMember(player1Box);
	group.addMember(player2Box);

	// Layout "Start Game" and "New Game" buttons:
	x = 25;
	width = 100;	
	// After the two boxes, y sits 50 pixels below the prompt's bottom edge, and the doubled margin
	// adds a 10-pixel gap before the buttons.
	y += 2 * margin;
	startButton = new Button(this, "Start Game");
	startButton.setBounds2(x, y, width, height);
	startButton.setFont(titleFont);
	// Start becomes available only in checkChanged, once a box changes.
	startButton.setAvailable(false);
	startButton.addListener(this);
	y += height + margin;
	newGameButton = new Button(this, "New Game");
	newGameButton.setBounds2(x, y, width, height);
	newGameButton.setFont(titleFont);
	newGameButton.setAvailable(false);
	newGameButton.addListener(this);

	// Layout status area:
	x = 5;
	width = 150;
	y += height + 2 * margin;
	statusArea = new TextArea(this);
	// The status area stretches from its computed y to 10 pixels above the applet's bottom edge.
	statusArea.setBounds2(x, y, width, getHeight() - y - 10);
	statusArea.setFont(new MFont("SansSerif", 1, 16));
	statusArea.setSelectable(false);
	statusArea.setHorizontalAlign(MColor.ACCENT);
	statusArea.setForegroundColor(getForegroundColor());
	statusArea.setBorder(Border.NONE);
	statusArea.setVisible(false);
    }

    public void showPrompt() {
	promptField.setVisible(true);
    }

    @Override // CheckListener
    public void checkChanged(IconCheckBox icon) {
	// Any change enables Start, even unchecking a box, so the board's player is set on every
	// change below.
	startButton.setAvailable(true);
	/* Set current player in grid according to which of the mutually
	 * exclusive check boxes was checked. */
	if (icon == player1Box) {
	    // Unchecking Player 1 selects Player 2; in the branch for the second box, unchecking
	    // Player 2 selects 1, so the board always holds 1 or 2.
	    if (player1Box.isChecked()) {
		board.setCurrentPlayer(1);
	    } else {
		board.setCurrentPlayer(2);
	    }
	} else if (icon == player2Box) {
	    board.setCurrentPlayer(player2Box.isChecked() ? 2 : 1);
	} else {
	    board.setCurrentPlayer(1);
	}
    }

    public void showGameStatus(String status) {
	// The text replaces any earlier status; the area is hidden again only by New Game.
	statusArea.setTextValue(status);
	statusArea.setVisible(true);
    }

}
