package nlvm.dodgeball;

import matti.geometry.IntPoint;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.ImageHolder;
import matti.gui.MApplet;
import matti.gui.MInteractiveComponent;
import matti.gui.MTextField;
import matti.gui.Painter;
import matti.projection.MathUtils;
import matti.projection.TickEvent;
import matti.projection.TickListener;
import matti.text.TextField;
import matti.text.TextFieldListener;

/** Dodge Ball board. Player 1 fills each row of the grid with X's and O's,
 * and Player 2 answers each row with a single X or O, trying to build a
 * sequence that differs from every row. Either player can be the computer.
 */
public class Board extends MInteractiveComponent 
                                   implements TextFieldListener, TickListener {
    /**
     * Set by casting in the constructor, so the board must be built with a DodgeBallApplet.
     */
    DodgeBallApplet game;
    TickEvent animation; 
    int step; // current column while typing a row; step counter in animations
    int frame; // current frame during roll or drop animation
    ImageHolder ball;
    IntPoint ballPosition;
    /**
     * Four frames, cycled by step % 4, make the ball appear to turn while it moves.
     */
    ImageHolder ballImages[] = new ImageHolder[4];
    int phase; // roll=ball rolling in, drop=ball dropping, etc.
    int currentPlayer = 1;
    /**
     * setupComponent places the grid and the answer row at this x, and the falling ball is placed
     * 2 px left of it.
     */
    int sequenceX = 180; // x-coordinate of the sequence grid's left edge

    /**
     * This must stay declared before the arrays below, because field initializers run in order and
     * the arrays take their length from it.
     */
    int size = 6;
    TextField gridCells[][] = new TextField[size][size];
    TextField answerCells[] = new TextField[size];
    IntPoint rowPoints[] = new IntPoint[size];
    IntPoint answerPoint;

    String player1Name = "Player 1";
    String player1Hint = "Type a row of X's and O's and press Enter.";
    String player2Name = "Player 2";
    String player2Hint = "Type an O or an X, then press Enter.";
    String dodgeHint = "Dodge this sequence!";
    MTextField player1Title, player1Prompt, 
	       player2Title, player2Prompt, dodgeLabel;
    int lastRound;
    int row = 0; // current row index for filling in or animation

    /**
     * Keeps each cell to at most one uppercase X or O, and clears it on any other input. Focus
     * moves on only in grid cells, not in the current answer cell.
     */
    @Override
    public void onCharTyped(TextField cell, char c) {
	// Ensure only single character typed:
	String entry = cell.getText();
	// For example, "xo" is cut to "x" and then becomes "X".
	if (entry.length() > 1)
	    entry = entry.substring(0, 1);
		
	// Force text to uppercase:
	entry = entry.toUpperCase();
		
	// Allow acceptable characters only:
        if (!entry.equals("X") && !entry.equals("O")) 
	    entry = "";

	// Clear current field if unacceptable entry:
	cell.setText(entry);

	// Move cursor to next field if new entry made:
	if (entry.length() > 0 && (cell != answerCells[row]))
	    highlightNextCell(cell);
    }
	
    public void resetGame() {
	// Stops the running animation first, so no tick can fire into the board after it is cleared.
	if (animation != null) {
	    animation.cancel();
	    game.stopTicker(animation);
	    animation = null;
	}
	player1Prompt.setVisible(false);
	player2Prompt.setVisible(false);
	ball = null;
	frame = 0;
	if (animation != null)
	    game.stopTicker(animation);
	for (int i = 0; i < size; i++) {
	    answerCells[i].setText("");
	    answerCells[i].setEditable(false);
	    for (int j = 0; j < size; j++) {
		gridCells[i][j].setText("");
		gridCells[i][j].setEditable(false);
	    }
	}
	dodgeLabel.setVisible(false);
	repaint();
    }

    /**
     * Checks only the current row.
     */
    private final boolean isRowFilled() {
	boolean complete = true; // in case all fields have characters
	for (int i = 0; i < size && complete; i++)
	    if (gridCells[row][i].getText().length() == 0)
		complete = false;
	return complete;
    } 

    private final void clearRow(int rowIndex) {
	for (int i = 0; i < size; i++)
	    gridCells[rowIndex][i].setEditable(false);
    }

    public void paintContent(Painter model) {
	if (ball != null) {
	    model.drawImageAtPoint(ball, ballPosition);
	}
    }

    private final void showRowAnswer(int r) {
	// Disable answer cell and enable the row for entry:
	answerCells[r].setEditable(false);
	for (int i = 0; i < size; i++) 
	    gridCells[r][i].setEditable(true);
	gridCells[r][0].requestFocus();
    }

    /** Check filled status of row and then finish, according 
     * to which player is making entry. */
    @Override // TextFieldListener
    public void onEnter(TextField cell) {
	// The user as Player 2 finishes once the answer cell has text. The user as Player 1 finishes
	// once every cell in the current row has text.
	if (currentPlayer == 2 && answerCells[row].getText().length() > 0 ||
	    	currentPlayer == 1 && isRowFilled()) {
	    finishRow(currentPlayer);
	}
    }

    public int getCurrentPlayer() { return currentPlayer; }

    private final void checkGameOver() {
	dodgeLabel.setVisible(false);
	player1Prompt.setVisible(false);
	player2Prompt.setVisible(false);
	ball = null;
	repaint();
	boolean computerWins = false;

	// Check whether any row is identical to the answer row:
	for (int i = 0; i < size && !computerWins; i++) {
	    computerWins = true;
	    for (int j = 0; j < size && computerWins; j++) {
		if (!gridCells[i][j].getText().equals(
			answerCells[j].getText()))
		    computerWins = false;
	    }
	}
	
	// Show appropriate result message:
	if (!computerWins && currentPlayer == 1)
	    game.showGameStatus("Computer wins! Play again?");
	else if (!computerWins && currentPlayer == 2)
	    game.showGameStatus("You win. You dodged them all! Play again?");
	else if (computerWins && currentPlayer == 1)
	    game.showGameStatus("You win!");
	else
	    game.showGameStatus("Computer wins! Play again?");
    }

    private final void highlightNextCell(TextField thisCell) {

	// Find index of cell that was just entered:
	int thisCellIndex = -1;
	for (int i = 0; i < size && thisCellIndex == -1; i++)
	    if (gridCells[row][i] == thisCell)
		thisCellIndex = i;

	// Shift cursor to next cell in same row:
	if (thisCellIndex != -1) {
	    // Wraps around, so with size 6, typing in column 5 moves focus back to column 0.
	    int nextCellIndex = (thisCellIndex + 1) % size;
	    TextField nextCell = gridCells[row][nextCellIndex];
	    nextCell.requestFocus();
	}
    }

    /**
     * Runs once per tick in phase 3. Cells 0 to size-1 are filled, then one more tick shows the
     * label. With size 6 that is 7 ticks, and it returns false once step reaches 7.
     */
    private final boolean typeNextCell() {
	if (step == size) {
	    // Show dodge message beside the row:
	    dodgeLabel.repaintAt(new IntPoint(2, rowPoints[row].yCoord));
	    dodgeLabel.setVisible(true);
	} else if (step < row)
	    // Copy earlier answers so the row starts like the answer row:
	    gridCells[row][step].setText(answerCells[step].getText());
	else {
	    // Choose new char based on chance:
	    int percent = MathUtils.randomIntBetween(0, 10);
	    if (percent < 5)
		gridCells[row][step].setText("X");
	    else
		gridCells[row][step].setText("O");
	}
	step++;
	return step < size + 1;
    }

    private final boolean setOpposingAnswer() {
	String answerText;
	// Use opposite of the row's diagonal cell:
	if (gridCells[row][row].getText().equals("X"))
	    answerText = "O";
	else 
	    answerText = "X";
	answerCells[row].setText(answerText);
	step++;
	return step < 1;
    }

    private final boolean advanceBallRight() {
	frame++;
	ball = ballImages[step % 4];

	// Calculate x-position:
	int x = (int)((double)(frame - 1) * ball.getImageWidth() * Math.PI / 4);
	int maxX = rowPoints[row].xCoord - (ball.getImageWidth() + 2);
	if (x > maxX)
	    x = maxX;

	// Calculate y-position:
	int y = rowPoints[row].yCoord;
	ballPosition = new IntPoint(x, y);
	repaint();
	step++;
	return x < maxX;
    }

    private final boolean advanceBallDown() {
	frame++;
	ball = ballImages[step % 4];

	// Calculate y-position:
	int y = rowPoints[row].yCoord + 
	    (int)((double)frame * ball.getImageHeight() * Math.PI / 4);
	if (y > answerPoint.yCoord)
	    y = answerPoint.yCoord;

	// Calculate x-position:
	int x = sequenceX - ball.getImageWidth() - 2;
	ballPosition = new IntPoint(x, y);
	repaint();
	step++;
	return ballPosition.yCoord < answerPoint.yCoord;
    }

    public void setCurrentPlayer(int player) {
	currentPlayer = player;	
    }

    public void setupComponent() {
	MFont boldFont = new MFont("SansSerif", 1, 16);
	MFont smallFont = new MFont("SansSerif", 1, 14);

	// Load ball images:
	ballImages[0] = loadImage("ball1.gif");
	ballImages[1] = loadImage("ball2.gif");
	ballImages[2] = loadImage("ball3.gif");
	ballImages[3] = loadImage("ball4.gif");
		
	// Layout title:
        player1Title = new MTextField(this, player1Name);
        player1Title.setBounds2(5, 2, getWidth() - 10, 25);
        player1Title.setFont(boldFont);
        player1Title.setForegroundColor(getForegroundColor());
        player1Title.undo();

	// Layout player1 hint:
        player1Prompt = new MTextField(this, player1Hint);
        player1Prompt.setBounds2(5, 27, getWidth() - 10, 25);
        player1Prompt.setFont(boldFont);
        player1Prompt.setForegroundColor(getForegroundColor());
        player1Prompt.setVisible(false);

	// Layout game grid:
	int x = sequenceX;
	int y = 55;
	int width = 26;
	int height = 25;
	for (int row = 0; row < size; row++) {
	    for (int column = 0; column < size; column++) {
		int x0 = x + (column * width);
		int y0 = y + (row * height);
		gridCells[row][column] = new TextField(this);
		gridCells[row][column].setBounds2(x0, y0, width, height);
		gridCells[row][column].setColumns(3);
		gridCells[row][column].setDisabledColor(MColor.PLAIN);
		gridCells[row][column].setAlignLeft();
		gridCells[row][column].setEditable(false);
		gridCells[row][column].addListener(this);
	    }			
	    // Top-left corner of each row. For example, row 2 is at y 55 + 2·25 = 105.
	    rowPoints[row] = new IntPoint(x, y + (row * height));
	}

	// The six rows end at y 205, and this moves y to 265, which leaves room for the Player 2 title
	// and hint.
	y += 8 * height + 10;

	// Layout player2 title:
        player2Title = new MTextField(this, player2Name);
        player2Title.setBounds2(5, y, 150, 25);
        player2Title.setFont(boldFont);
        player2Title.setForegroundColor(getForegroundColor());
        player2Title.undo();
	y += 25;
	    
	// Layout player2 hint:
        player2Prompt = new MTextField(this, player2Hint);
        player2Prompt.setBounds2(5, y, getWidth() - 10, 25);
        player2Prompt.setFont(boldFont);
        player2Prompt.setForegroundColor(getForegroundColor());
        player2Prompt.setVisible(false);
	y += 34;


	// Layout game grid answer row :
	for (int column = 0; column < size; column++) {
	    int x0 = x + (column * width);
	    int y0 = y;
	    answerCells[column] = new TextField(this);
	    answerCells[column].setBounds2(x0, y0, width, height);
	    answerCells[column].setColumns(3);
	    answerCells[column].setDisabledColor(MColor.ACCENT);
	    answerCells[column].setAlignLeft();
	    answerCells[column].setEditable(false);
	    answerCells[column].addListener(this);
	}			
	answerPoint = new IntPoint(x, y);

	// "Dodge this sequence!" label:
	dodgeLabel = new MTextField(this, dodgeHint);
	dodgeLabel.setBounds2(0, 0, 155, 25);
	dodgeLabel.setFont(smallFont);
	dodgeLabel.setForegroundColor(getForegroundColor());
	dodgeLabel.redo();
	dodgeLabel.setVisible(false);
    }

    public void startGame() {
	row = 0;
	step = 0;
	if (currentPlayer == 1) {
	    // Row 0 is left alone here, because showRowAnswer opens it for typing once the ball
	    // arrives.
	    for (int i = 1; i < size; i++)
		clearRow(i);
	    startBallRoll();
	} else {
	    for (int i = 0; i < size; i++) {
		clearRow(i);
		// disable all answer cells as well:
		answerCells[i].setEditable(false);
	    }
	    startComputerRow();
	}
    }

    public void startComputerRow() {
	player2Prompt.setVisible(false);
	dodgeLabel.setVisible(false);
	phase = 3;
	step = 0;
	frame = 0;
	ball = null;
	repaint();
	animation = game.startTimer(this, 200);
    }

    public void startComputerAnswer() {
	phase = 4;
	step = 0;
	frame = 0;
	ball = null;
	repaint();
	animation = game.startTimer(this, 200);
    }

    private final void startBallRoll() {
	phase = 1;
	step = 0;
	frame = 0;
	ball = null;
	repaint();
	animation = game.startTimer(this, 100);
    }

    private final void startBallDrop() {
	phase = 2;
	step = 0;
	frame = 0;
	ball = null;
	repaint();
	animation = game.startTimer(this, 100);
    }

    private final void finishRow(int player) {

	if (player == 1) {
	    // Reset "Player 1" title:
	    player1Title.setText(player1Name);

	    // Disable grid row:
	    clearRow(row);

	    // Set algorithmic opposite for answer:
	    setOpposingAnswer();
	    // Each finished row gets its answer before row advances, so checkGameOver sees all size
	    // answers.
	    row++;
			
	    // Start the next row, or check the result when all rows are done:
	    if (row < size)
		startBallRoll();
	    else 
		checkGameOver();

	} else {

	    // Reset "Player 2" title:
	    player2Title.setText(player2Name);

	    // Disable the answer cell:
	    answerCells[row].setEditable(false);

	    // Finished answer, go to next row:
	    row++;
			
	    // If finished, check answers, otherwise prepare next row:
	    if (row < size) {
		// Computer is first player in this case
		startComputerRow();
	    } else
		checkGameOver();
	}
    }

    @Override // TickListener
    public void onTick(TickEvent tick) {
	// Phase 1 rolls the ball in, 2 drops it, 3 has the computer type a row, and any other value
	// fills in the computer's answer. Each phase cancels its own tick when its step returns false,
	// and the next phase schedules a new one.
	if (phase == 1) {
	    if (!advanceBallRight()) {
		player1Prompt.setVisible(true);
		showRowAnswer(row);
		tick.cancel();
	    }
	} else if (phase == 2) {
	    if (!advanceBallDown()) {
		player2Prompt.setVisible(true);
		answerCells[row].setEditable(true);
		answerCells[row].requestFocus();
		tick.cancel();
	    }
	} else if (phase == 3) {
	    if (!typeNextCell()) {
		startBallDrop();
		tick.cancel();
	    }
	} else {
	    if (!setOpposingAnswer()) { 
		if (row + 1 < size) {
		    row++;
		    startBallRoll();
		} else
		    checkGameOver();
		tick.cancel();
	    }
	}
    }

    public Board(MApplet applet) {
	super(applet);
	this.game = (DodgeBallApplet)applet;
    }
}
