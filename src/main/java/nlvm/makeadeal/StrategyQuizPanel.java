/*
 * Steps the user through three multiple-choice questions on the stick and switch strategies, with
 * step counting the questions answered so far, from 0 to 3. setupComponent builds every label and
 * button once and ends with reset, which hides them all and lets updateQuestion show the first
 * question. Each choice release in buttonReleased records whether it matched correctChoices,
 * advances step and calls updateQuestion. updateQuestion then writes feedback for the question
 * just answered, marks its buttons unavailable and reveals the next one. At step 3 it hides the
 * quiz, shows the closing text and repaints so paintContent can draw the expected-wins formula;
 * Play Again hands control back to the applet.
 */
package nlvm.makeadeal;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.text.TextArea;

/**
 * Three-question quiz on stick versus switch strategies. step runs from 0 to 3: each answer shows
 * feedback for that question and reveals the next one. Step 3 shows a closing summary, and
 * paintContent draws the expected-wins formula for it.
 */
public class StrategyQuizPanel extends MInteractiveComponent implements ButtonListener {

    /**
     * Owner applet: it supplies the translated strategy labels and is called when Play Again is
     * released.
     */
    MakeADealApplet applet;
    /**
     * Entry i holds the text of question i + 1.
     */
    TextArea[] questionLabels = new TextArea[3];
    /**
     * Entry i holds the feedback for question i + 1; entry 2 also carries the closing text and
     * anchors the formula drawn by paintContent.
     */
    TextArea[] answerLabels   = new TextArea[3];
    /**
     * The row index is the question and the column is the choice; buttonReleased searches only the
     * row of the current step.
     */
    Button[][] choiceButtons  = new Button[3][3];
    Button     playAgainButton;
    /**
     * Column of the right button for each question: 0 is "1/3 of games" for question 1, 2 is "1/3
     * of games" for question 2 and 0 is "1/2 of games" for question 3, matching the button texts
     * set in updateQuestion. Reordering those texts requires changing these indices.
     */
    int[]      correctChoices = {0, 2, 0};
    /**
     * Number of questions answered, 0 to 3; it picks the row searched in buttonReleased and the
     * branch taken in updateQuestion and paintContent.
     */
    int        step           = 0;
    /**
     * Holds the outcome of the latest answer only; updateQuestion reads it one step later to word
     * the feedback for the question just answered.
     */
    boolean    answeredCorrectly;
    /**
     * Translated in the constructor and drawn under the first " x " of the formula; switchLabel
     * goes under the second.
     */
    String     stickLabel;
    String     switchLabel;
    
    @Override
    public void buttonPressed(Pressable b) {
    }
    
    @Override
    public void buttonReleased(Pressable b) {
        // Any release other than Play Again is treated as an answer: the matching column of the
        // current row decides correctness, then step advances so updateQuestion shows the feedback
        // and the next question. Example: at step 1, releasing choiceButtons[1][2] sets
        // answeredCorrectly, because correctChoices[1] is 2.
        if (b != playAgainButton) {
            for (int i = 0; i < 3; i++) {
                if (choiceButtons[this.step][i] == b) {
                    this.answeredCorrectly = i == this.correctChoices[this.step];
                }
            }
            this.step++;
            this.updateQuestion();
        } else {
            // Play Again goes through the applet; no quiz state is reset here.
            this.applet.showSingleGame();
        }
    }
    
    @Override
    public void paintContent(Painter painter) {
        // The inherited painting runs first, so the formula is drawn over it.
        super.paintContent(painter);
        // After the last answer, draw the expected number of wins as a sum of fractions
        if (this.step == 3) {
            // The formula is positioned relative to answerLabels[2], which is the only label still
            // visible at step 3.
            IntRect bounds     = this.answerLabels[2].getBounds();
            int     lineHeight = painter.getLineHeight() + 2;
            // halfHeight is a quarter of the padded line height; it drops each operator between
            // the numerator and denominator rows, and the shift is undone right after. Example:
            // with a line height of 14, lineHeight is 16 and halfHeight is 4.
            int     halfHeight = lineHeight / 4;
            int     spaceWidth = 4;
            painter.setColorTheme(MColor.BLACK);
            // The formula starts 130 px right of the label's left edge and just below its bottom.
            // Example: with the label at y 20, height 70 and lineHeight 16, the first numerator
            // sits at y 90 + 8 + 5 = 103.
            IntPoint textPos   = new IntPoint((bounds.x + 130), (bounds.y + bounds.height + (lineHeight / 2) + 5));
            // textPos is shared and mutated through the whole formula: each term moves x right by
            // the width just drawn plus spacing, and every downward shift is reversed so all
            // fractions share one y.
            this.drawFraction(painter, "n", "2", textPos);
            textPos.yCoord += halfHeight;
            textPos.xCoord += painter.stringWidth("2") + spaceWidth;
            painter.drawTextAtPoint(" x ", textPos);
            textPos.yCoord -= halfHeight;
            // The strategy label hangs two line heights below the fraction row, with its centre 7
            // px right of where the " x " was drawn, so it sits roughly under that sign.
            int labelX = (textPos.xCoord - painter.stringWidth(this.stickLabel) / 2) + 7;
            painter.drawLabel(this.stickLabel, labelX, textPos.yCoord + (2 * lineHeight));
            textPos.xCoord += painter.stringWidth(" x ") + spaceWidth;
            // First term: n/2 games played by sticking, times the 1/3 win rate.
            this.drawFraction(painter, "1", "3", textPos);
            textPos.yCoord += halfHeight;
            textPos.xCoord += (painter.stringWidth("3") + (3 * spaceWidth));
            painter.drawTextAtPoint("   +   ", textPos);
            textPos.yCoord -= halfHeight;
            textPos.xCoord += (painter.stringWidth("   +   ") + (3 * spaceWidth));
            // Second term: n/2 games played by switching, times 2/3, labelled with switchLabel in
            // the same way.
            this.drawFraction(painter, "n", "2", textPos);
            textPos.yCoord += halfHeight;
            textPos.xCoord += painter.stringWidth("2") + spaceWidth;
            painter.drawTextAtPoint(" x ", textPos);
            textPos.yCoord -= halfHeight;
            labelX = (textPos.xCoord - painter.stringWidth(this.switchLabel) / 2) + 7;
            painter.drawLabel(this.switchLabel, labelX, textPos.yCoord + (2 * lineHeight));
            textPos.xCoord += painter.stringWidth(" x ") + spaceWidth;
            this.drawFraction(painter, "2", "3", textPos);
            textPos.yCoord += halfHeight;
            textPos.xCoord += (painter.stringWidth("3") + (3 * spaceWidth));
            painter.drawTextAtPoint("   =   ", textPos);
            textPos.yCoord -= halfHeight;
            textPos.xCoord += (painter.stringWidth("   =   ") + (3 * spaceWidth));
            // The result is n/2, the answer to question 3, since n/6 + n/3 = n/2.
            this.drawFraction(painter, "n", "2", textPos);
        }
    }

    /**
     * Draws the numerator over the denominator at pos and leaves pos unchanged, so callers advance
     * x themselves. The bar is two 1-px lines just below pos, running from 1 px left of the
     * numerator to 2 px past its width. The denominator goes getLineHeight - 4 lower and is
     * centred on the numerator width only. Example: a 6 px numerator and an 8 px denominator give
     * xOffset (6 - 8) / 2 = -1, shifting the denominator 1 px left.
     */
    public void drawFraction(Painter painter, String numerator, String denominator, IntPoint pos) {
        int    numeratorLength = painter.stringWidth(numerator);
        int    lineLength      = numeratorLength + 2;
        int    maxLength       = numeratorLength;
        painter.drawTextAtPoint(numerator, new IntPoint(pos.xCoord, pos.yCoord));
        painter.drawLine(new IntPoint(pos.xCoord - 1, pos.yCoord + 1), new IntPoint(pos.xCoord + lineLength, pos.yCoord + 1));
        painter.drawLine(new IntPoint(pos.xCoord - 1, pos.yCoord + 2), new IntPoint(pos.xCoord + lineLength, pos.yCoord + 2));
        int yOffset = painter.getLineHeight() - 4;
        int xOffset = (maxLength - painter.stringWidth(denominator)) / 2;
        painter.drawTextAtPoint(denominator, new IntPoint(pos.xCoord + xOffset, pos.yCoord + yOffset));
    }
    
    /**
     * Returns the quiz to question 1: it hides every label and choice button and makes all choices
     * available again. Then updateQuestion, with step already 0, shows the first question. The
     * arrays must have been filled by setupComponent first.
     */
    public void reset() {
        this.step = 0;
        for (int i = 0; i < 3; i++) {
            this.answerLabels[i].setVisible(false);
            this.questionLabels[i].setVisible(false);
            for  (int j = 0; j < 3; j++) {
                this.choiceButtons[i][j].setVisible(false);
                this.choiceButtons[i][j].setAvailable(true);
            }
        }
        this.repaint();
        this.updateQuestion();
    }
    
    /**
     * Builds the whole quiz at fixed y positions inside this component's current bounds, so the
     * bounds must be set before the call. The three choice columns are centred as one 400 px
     * block, 3 × 120 + 2 × 20. Example: a width of 500 gives startX 50 and columns at 50, 190 and
     * 330.
     */
    public void setupComponent() {
        IntRect bounds      = this.getBounds();
        MFont  labelFont   = new MFont("TimesRoman", 0, 14);
        int     buttonWidth  = 120;
        int     buttonHeight = 25;
        int     numChoices   = 3;
        int     choiceGap    = 20;
        int     totalWidth   = buttonWidth * numChoices + choiceGap * (numChoices - 1);
        int     startX       = (bounds.width - totalWidth) / 2;
        int     choiceX1     = startX;
        int     choiceX2     = choiceX1 + buttonWidth + choiceGap;
        int     choiceX3     = choiceX2 + buttonWidth + choiceGap;
        this.questionLabels[0] = new TextArea(this);
        // Questions and feedback alternate down the panel: question 1 at y 1, its choices at 42
        // and its feedback at 70; question 2 at 131, 172 and 200; question 3 at 281 and 342.
        this.questionLabels[0].setBounds2(1, 1, bounds.width - 15, 40);
        this.questionLabels[0].setFont(labelFont);
        this.questionLabels[0].setForegroundColor(this.getForegroundColor());
        this.questionLabels[0].setAutoResize(false);
        this.questionLabels[0].setBorder(Border.NONE);
        int choiceY1 = 42;
        this.choiceButtons[0][0] = new Button(this);
        this.choiceButtons[0][0].setBounds2(choiceX1, choiceY1, buttonWidth, buttonHeight);
        this.choiceButtons[0][0].addListener(this);
        this.choiceButtons[0][0].setStyle(MColor.BLACK);
        this.choiceButtons[0][1] = new Button(this);
        this.choiceButtons[0][1].setBounds2(choiceX2, choiceY1, buttonWidth, buttonHeight);
        this.choiceButtons[0][1].addListener(this);
        this.choiceButtons[0][1].setStyle(MColor.BLACK);
        this.choiceButtons[0][2] = new Button(this);
        this.choiceButtons[0][2].setBounds2(choiceX3, choiceY1, buttonWidth, buttonHeight);
        this.choiceButtons[0][2].addListener(this);
        this.choiceButtons[0][2].setStyle(MColor.BLACK);
        this.answerLabels[0] = new TextArea(this);
        this.answerLabels[0].setBounds2(1, 70, bounds.width - 15, 60);
        this.answerLabels[0].setFont(labelFont);
        this.answerLabels[0].setForegroundColor(this.getForegroundColor());
        this.answerLabels[0].setAutoResize(false);
        this.answerLabels[0].setBorder(Border.NONE);
        this.questionLabels[1] = new TextArea(this);
        this.questionLabels[1].setBounds2(1, 131, bounds.width - 15, 40);
        this.questionLabels[1].setFont(labelFont);
        this.questionLabels[1].setForegroundColor(this.getForegroundColor());
        this.questionLabels[1].setAutoResize(false);
        this.questionLabels[1].setBorder(Border.NONE);
        int choiceY2 = 172;
        this.choiceButtons[1][0] = new Button(this);
        this.choiceButtons[1][0].setBounds2(choiceX1, choiceY2, buttonWidth, buttonHeight);
        this.choiceButtons[1][0].addListener(this);
        this.choiceButtons[1][0].setStyle(MColor.BLACK);
        this.choiceButtons[1][1] = new Button(this);
        this.choiceButtons[1][1].setBounds2(choiceX2, choiceY2, buttonWidth, buttonHeight);
        this.choiceButtons[1][1].addListener(this);
        this.choiceButtons[1][1].setStyle(MColor.BLACK);
        this.choiceButtons[1][2] = new Button(this);
        this.choiceButtons[1][2].setBounds2(choiceX3, choiceY2, buttonWidth, buttonHeight);
        this.choiceButtons[1][2].addListener(this);
        this.choiceButtons[1][2].setStyle(MColor.BLACK);
        this.answerLabels[1] = new TextArea(this);
        this.answerLabels[1].setBounds2(1, 200, bounds.width - 15, 80);
        this.answerLabels[1].setFont(labelFont);
        this.answerLabels[1].setForegroundColor(this.getForegroundColor());
        this.answerLabels[1].setAutoResize(false);
        this.answerLabels[1].setBorder(Border.NONE);
        this.questionLabels[2] = new TextArea(this);
        this.questionLabels[2].setBounds2(1, 281, bounds.width - 15, 60);
        this.questionLabels[2].setFont(labelFont);
        this.questionLabels[2].setForegroundColor(this.getForegroundColor());
        this.questionLabels[2].setAutoResize(false);
        this.questionLabels[2].setBorder(Border.NONE);
        int choiceY3 = 342;
        this.choiceButtons[2][0] = new Button(this);
        this.choiceButtons[2][0].setBounds2(choiceX1, choiceY3, buttonWidth, buttonHeight);
        this.choiceButtons[2][0].addListener(this);
        this.choiceButtons[2][0].setStyle(MColor.BLACK);
        this.choiceButtons[2][1] = new Button(this);
        this.choiceButtons[2][1].setBounds2(choiceX2, choiceY3, buttonWidth, buttonHeight);
        this.choiceButtons[2][1].addListener(this);
        this.choiceButtons[2][1].setStyle(MColor.BLACK);
        this.choiceButtons[2][2] = new Button(this);
        this.choiceButtons[2][2].setBounds2(choiceX3, choiceY3, buttonWidth, buttonHeight);
        this.choiceButtons[2][2].addListener(this);
        this.choiceButtons[2][2].setStyle(MColor.BLACK);
        this.answerLabels[2] = new TextArea(this);
        // Placed near the top at y 20, overlapping question 1, because at step 3 updateQuestion
        // hides every other label before showing this one.
        this.answerLabels[2].setBounds2(1, 20, bounds.width - 15, 70);
        this.answerLabels[2].setFont(labelFont);
        this.answerLabels[2].setForegroundColor(this.getForegroundColor());
        this.answerLabels[2].setAutoResize(false);
        this.answerLabels[2].setBorder(Border.NONE);
        int buttonWidth2 = 140;
        int buttonHeight2 = 30;
        // Play Again is centred horizontally and leaves a 5 px gap at the bottom, so its y is
        // height - 35.
        int buttonX = (bounds.width - buttonWidth2) / 2;
        int buttonY = bounds.height - buttonHeight2 - 5;
        this.playAgainButton = new Button(this, "Play Again");
        this.playAgainButton.setBounds2(buttonX, buttonY, buttonWidth2, buttonHeight2);
        this.playAgainButton.addListener(this);
        // reset needs the arrays filled above; calling it last makes question 1 the first thing
        // shown.
        this.reset();
    }
    
    /**
     * Shows what the current step needs and leaves the earlier rows on screen. From step 1 on, it
     * writes feedback into the previous question's answer label using answeredCorrectly, then
     * marks that question's buttons unavailable.
     */
    private final void updateQuestion() {
        if (this.step == 0) {
            this.questionLabels[0].setVerticalAlign(MColor.PURPLE);
            this.questionLabels[0].setTextValue("1. If you always stick with your initial choice, how often will you win?");
            this.questionLabels[0].setVisible(true);
            this.choiceButtons[0][0].setText("1/3 of games");
            this.choiceButtons[0][0].setVisible(true);
            this.choiceButtons[0][1].setText("2/3 of games");
            this.choiceButtons[0][1].setVisible(true);
            this.choiceButtons[0][2].setText("1/2 of games");
            this.choiceButtons[0][2].setVisible(true);
        } else if (this.step == 1) {
            if (this.answeredCorrectly) {
                this.answerLabels[0].setTextValue("That's correct! If you always stick with your initial choice, then you should expect to win 1/3 of the games.");
            } else {
                this.answerLabels[0].setTextValue("Not quite. If you always stick with your initial choice, then you should expect to win 1/3 of the games.");
            }
            this.answerLabels[0].setVisible(true);
            this.questionLabels[1].setVerticalAlign(MColor.BLUE);
            this.questionLabels[1].setTextValue("2. If you always switch from your initial choice, how often will you lose?");
            this.questionLabels[1].setVisible(true);
            this.choiceButtons[0][0].setAvailable(false);
            this.choiceButtons[0][1].setAvailable(false);
            this.choiceButtons[0][2].setAvailable(false);
            this.choiceButtons[1][0].setText("2/3 of games");
            this.choiceButtons[1][0].setVisible(true);
            this.choiceButtons[1][1].setText("1/2 of games");
            this.choiceButtons[1][1].setVisible(true);
            this.choiceButtons[1][2].setText("1/3 of games");
            this.choiceButtons[1][2].setVisible(true);
        } else if (this.step == 2) {
            if (this.answeredCorrectly) {
                this.answerLabels[1].setTextValue("That's correct! If you always switch from your initial choice, then you will only lose when your first choice was a winner. So you should expect to lose 1/3 of the games. This means you will win 2/3 of the games.");
            } else {
                this.answerLabels[1].setTextValue("No, if you always switch from your initial choice, then you will only lose when your first choice was a winner. So you should expect to lose 1/3 of the games. This means you will win 2/3 of the games.");
            }
            this.answerLabels[1].setVisible(true);
            this.questionLabels[2].setVerticalAlign(MColor.MAGENTA);
            this.questionLabels[2].setTextValue("3. If you play n games (n is even) and apply the strategy of switching in exactly half of the games, how many games do you expect to win?");
            this.questionLabels[2].setVisible(true);
            this.choiceButtons[1][0].setAvailable(false);
            this.choiceButtons[1][1].setAvailable(false);
            this.choiceButtons[1][2].setAvailable(false);
            this.choiceButtons[2][0].setText("1/2 of games");
            this.choiceButtons[2][0].setVisible(true);
            this.choiceButtons[2][1].setText("all games");
            this.choiceButtons[2][1].setVisible(true);
            this.choiceButtons[2][2].setText("1/3 of games");
            this.choiceButtons[2][2].setVisible(true);
        } else {
            for (int i = 0; i < 3; i++) {
                this.questionLabels[i].setVisible(false);
                this.answerLabels[i].setVisible(false);
                this.choiceButtons[i][0].setVisible(false);
                this.choiceButtons[i][1].setVisible(false);
                this.choiceButtons[i][2].setVisible(false);
            }
            if (this.answeredCorrectly) {
                this.answerLabels[2].setTextValue("That's correct! If you play half of the games with each strategy, then you should win half of the games.");
            } else {
                this.answerLabels[2].setTextValue("Good try, but if you play half of the games with each strategy, then you should win half of the games.");
            }
            this.answerLabels[2].setVisible(true);
            this.choiceButtons[2][0].setAvailable(false);
            this.choiceButtons[2][1].setAvailable(false);
            this.choiceButtons[2][2].setAvailable(false);
            // The repaint lets paintContent draw the formula now that step is 3.
            this.repaint();
        }
    }
    
    /**
     * Translates the two strategy labels once, at construction, for use under the formula.
     */
    public StrategyQuizPanel(final MakeADealApplet applet) {
        super(applet);
        this.step = 0;
        this.applet = applet;
        this.stickLabel = this.applet.translate("(stick)");
        this.switchLabel = this.applet.translate("(switch)");
    }
}
