/*
 * Runs a quiz in which the user marks on a small board which cells will change in the next
 * generation, then checks the marks and steps on. The check button alternates between two modes
 * tracked by awaitingCheck: comparing the marks with the board's precomputed next states, and,
 * after a correct answer, advancing the board one generation. The next button switches between the
 * two built-in patterns, and this class's patternIndex is advanced together with the board's own
 * index so both stay equal. Feedback, result text and button labels are reset when a new round
 * starts.
 */
package nlvm.heart.gameoflife;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MTextField;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.text.TextArea;

public class PredictionApplet extends MApplet implements ButtonListener {
    private GameOfLifeApplet parent;
    private PredictionBoard board;
    private TextArea instructionField;
    private MTextField feedbackLabel;
    private MTextField resultLabel;
    private Button checkButton;
    private Button nextButton;
    private Button closeButton;
    /**
     * Must equal the pattern count in PredictionBoard, since the two indexes wrap together.
     */
    private int patternCount = 2;
    private int patternIndex = 0;
    /**
     * Counts correct checks since the current pattern was loaded; wrong answers leave it unchanged
     * and only onNextClicked resets it.
     */
    private int correctCount = 0;
    /**
     * True while guesses may be checked; false after a correct answer, when the check button acts
     * as a step button.
     */
    private boolean awaitingCheck = true;
    private String instructionText = (new StringBuilder()).append("Predict the next generation. ").append("Click on living cells to indicate that they will die. ").append("Click on empty squares to indicate that births will occur there.").toString();

    public void buttonPressed(Pressable source) {
        if(source == checkButton)
            onCheckClicked();
        else
        if(source == nextButton)
            onNextClicked();
        else
        if(source == closeButton)
            parent.disposeRulesFrame();
    }

    /**
     * Actions run on press, so release needs no handling.
     */
    public void buttonReleased(Pressable pressable) {
    }

    private final void onCheckClicked() {
        boolean correct = board.checkPrediction();
        if(awaitingCheck) {
            if(correct) {
                checkButton.setText("Step >");
                feedbackLabel.setTextColor(MColor.CORRECT_COLOR);
                feedbackLabel.setText("Good job!  You are correct!");
                correctCount++;
                // The closing messages appear only on the 5th correct check of the first pattern
                // or the 8th of the second.
                if(patternIndex == 0) {
                    if(correctCount == 5)
                        resultLabel.setText("This pattern is stable: No more births or deaths.");
                } else
                if(patternIndex == 1 && correctCount == 8)
                    resultLabel.setText("This pattern will oscillate: 8 births & 8 deaths at each forever.");
                // Guesses stay locked after a correct answer until the user steps.
                board.setEditable(false);
                awaitingCheck = false;
            } else {
                feedbackLabel.setTextColor(MColor.WRONG_COLOR);
                feedbackLabel.setText("Try again!");
            }
        } else {
            checkButton.setText("Check Answer");
            resetFeedback();
            board.setEditable(true);
            board.clearGuesses();
            // Moves every cell to its stored next state and only then computes the following
            // generation, so the next check compares against the generation after the one now
            // shown.
            board.advanceCells();
            board.computeNextStates();
            board.repaint();
            awaitingCheck = true;
        }
    }

    public void resetFeedback() {
        feedbackLabel.setText(" ");
        resultLabel.setText(" ");
        checkButton.setText("Check Answer");
    }

    protected void createComponents() {
        int margin = 8;
        int doubleMargin = 2 * margin;
        int left = margin;
        int textWidth = getWidth() - 2 * margin;
        int textHeight = 70;
        MFont titleFont = new MFont("Serif", 1, 16);
        int top = 0;
        instructionField = new TextArea(this, instructionText);
        instructionField.setBounds2(left, top, textWidth, textHeight);
        instructionField.setFont(titleFont);
        instructionField.setAutoResize(false);
        instructionField.setForegroundColor(getForegroundColor());
        instructionField.setBorder(Border.NONE);
        int boardTop = top + (textHeight + 2 * margin);
        int boardSize = 277;
        // Centres the board horizontally; the 11 by 11 grid of 25-pixel cells spans 275 pixels.
        int boardLeft = (getWidth() - boardSize) / 2;
        int boardHeight = boardSize;
        int boardY = boardTop;
        board = new PredictionBoard(this);
        board.setBounds2(boardLeft, boardTop, boardSize, boardHeight);
        board.setShowGrid(true);
        board.setDimensions(11, 11);
        board.setCellSize(25);
        board.loadPattern(patternIndex);
        int feedbackTop = boardTop + (boardHeight + margin);
        MFont feedbackFont = new MFont("Serif", 1, 18);
        int lineHeight = 25;
        feedbackLabel = new MTextField(this);
        feedbackLabel.setBounds2(left, feedbackTop, textWidth, lineHeight);
        feedbackLabel.setFont(feedbackFont);
        feedbackLabel.clearContents();
        int resultTop = feedbackTop + lineHeight;
        MFont resultFont = new MFont("Serif", 0, 16);
        resultLabel = new MTextField(this);
        resultLabel.setBounds2(left, resultTop, textWidth, lineHeight);
        resultLabel.setFont(resultFont);
        resultLabel.clearContents();
        int buttonRowTop = resultTop + lineHeight;
        int buttonWidth = 130;
        int buttonHeight = 30;
        int buttonGap = 15;
        MFont buttonFont = new MFont("Serif", 1, 14);
        // Centres the button row vertically in the space left below the result label.
        int buttonY = buttonRowTop + (getHeight() - buttonRowTop - buttonHeight) / 2;
        int buttonCount = 3;
        // Three 130-pixel buttons with two 15-pixel gaps need 420 pixels; in a 600-pixel-wide
        // applet the first starts at x = 90.
        int buttonX = (getWidth() - (buttonCount * buttonWidth + (buttonCount - 1) * buttonGap)) / 2;
        checkButton = new Button(this, "Check Answer");
        checkButton.setBounds2(buttonX, buttonY, buttonWidth, buttonHeight);
        checkButton.setFont(buttonFont);
        checkButton.addListener(this);
        int nextButtonX = buttonX + (buttonWidth + buttonGap);
        nextButton = new Button(this, "");
        updateNextButtonText();
        nextButton.setBounds2(nextButtonX, buttonY, buttonWidth, buttonHeight);
        nextButton.setFont(buttonFont);
        nextButton.addListener(this);
        int closeButtonX = nextButtonX + (buttonWidth + buttonGap);
        closeButton = new Button(this, "Close");
        closeButton.setBounds2(closeButtonX, buttonY, buttonWidth, buttonHeight);
        closeButton.setFont(buttonFont);
        closeButton.addListener(this);
    }

    private final void onNextClicked() {
        resetFeedback();
        board.setEditable(true);
        board.nextPattern();
        awaitingCheck = true;
        correctCount = 0;
        // Wraps the same way as PredictionBoard.nextPattern, which was just called, so the two
        // indexes stay equal.
        patternIndex = (patternIndex + 1) % patternCount;
        updateNextButtonText();
    }

    private final void updateNextButtonText() {
        // Shows the 1-based number of the pattern the button will load: patternIndex 0 gives (0 +
        // 1) % 2 + 1 = 2, and patternIndex 1 gives 1.
        String text = format("Go to Problem {p0}", 1 + (patternIndex + 1) % patternCount);
        nextButton.setText(text);
    }

    public PredictionApplet(GameOfLifeApplet parent) {
        setBackgroundColor(MColor.BACKGROUND_COLOR);
        this.parent = parent;
        // Takes the parent's translator, settings, image cache and language, so text here follows
        // the parent's.
        translator = parent.getTranslator();
        settings = parent.getSettings();
        imageCache = parent.getImageCache();
        language = parent.getLanguage();
    }
}
