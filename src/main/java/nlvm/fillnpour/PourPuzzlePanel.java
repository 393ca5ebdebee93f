/*
 * Runs a two-container pouring puzzle in which the user fills, empties or pours between containers
 * to reach a target amount in either one. Buttons and the two arrow widgets lead to startFill,
 * startEmpty and startPour. Each of these first calls commitAction, so at most one of the three
 * animation fields is set at a time. onTick then moves one ounce per tick and calls checkSolved
 * when the move ends. newProblem takes sizes and a target from the solvable table, or from the
 * impossible table in challenge mode. setupComponent must run before any event, because it creates
 * every widget the other methods touch.
 */
package nlvm.fillnpour;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.ImageHolder;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.projection.MathUtils;
import matti.projection.TickEvent;
import matti.projection.TickListener;
import matti.text.TextArea;

public class PourPuzzlePanel extends MInteractiveComponent implements ButtonListener, TickListener
{
    FillNPourApplet applet;
    TextArea titleBox;
    TextArea congratsLabel;
    TextArea messageLabel;
    TextArea targetLabel;
    Button fillLeftButton;
    Button fillRightButton;
    Button emptyLeftButton;
    Button emptyRightButton;
    FillPourState pourRightArrow;
    FillPourState pourLeftArrow;
    /**
     * When true, newProblem draws from impossibleProblems and updateText uses the wording that
     * asks why the target cannot be reached.
     */
    boolean challenge = false;
    Button challengeButton;
    Button newProblemButton;
    int spacing = 10;
    MFont font9 = new MFont("TimesRoman", 1, 18);
    /**
     * Capacities in ounces; they also set each drawn container's height at 15 pixels per ounce.
     */
    int sizeA = 0;
    int sizeB = 0;
    int target = 0;
    /**
     * Set by checkSolved and cleared on every button release and reset; they drive the
     * congratulations text and the image drawn above a container.
     */
    boolean leftSolved = false;
    boolean rightSolved = false;
    /**
     * Current contents in ounces. They stay whole numbers because every change is one unit, a
     * capacity, zero or a difference of such values. checkSolved relies on this when it compares
     * them with target using ==.
     */
    double levelA = 0;
    double levelB = 0;
    /**
     * onTick tells which move a tick belongs to by comparing the event with these fields; a field
     * is null when that move is not running.
     */
    TickEvent emptyAnim = null;
    TickEvent fillAnim = null;
    TickEvent pourAnim = null;
    /**
     * Direction flags written by the start methods and read by onTick and commitAction.
     */
    boolean fillingLeft;
    boolean pourFromA;
    boolean emptyLeft;
    /**
     * Levels captured when a pour starts; onTick derives the receiving level from them so the
     * total stays constant during the pour.
     */
    double startA;
    double startB;
    // Solvable problems: {capA},{capB},{list of targets}
    int[][][] problems =
    {{{6}, {10}, {2, 8}}, {{6}, {11}, {1, 2, 3, 4, 7, 8, 9, 10}}, {{5}, {8}, {1, 2, 4, 6, 7}}, {{5}, {9}, {1, 2, 3, 6, 7, 8}}, {{7}, {11}, {1, 2, 3, 5, 6, 8, 9, 10}}, {{8}, {12}, {4}}, {{7}, {12}, {1, 2, 3, 4, 6, 8, 9, 10, 11}}};
    // Impossible problems: {capA},{capB},{targets}
    int[][][] impossibleProblems =
    {{{6}, {10}, {1, 3, 5}}, {{3}, {9}, {1, 2, 7}}, {{6}, {9}, {1, 2, 7}}, {{8}, {12}, {2, 6, 10}}, {{8}, {10}, {1, 5, 9}}, {{6}, {12}, {2, 4}}};
    /**
     * Row index shared by both tables, so a new draw never repeats the previous row index, even
     * after switching modes.
     */
    int lastProblem = -1;
    // Liquid colour pairs: {body, top surface}
    MColor[][] imagePairs =
    {{MColor.LIQUID_BODY_1, MColor.LIQUID_TOP_1}, {MColor.LIQUID_BODY_2, MColor.LIQUID_TOP_2}, {MColor.LIQUID_BODY_3, MColor.LIQUID_TOP_3}, {MColor.LIQUID_BODY_4, MColor.LIQUID_TOP_4}, {MColor.LIQUID_BODY_5, MColor.LIQUID_TOP_5}, {MColor.LIQUID_BODY_6, MColor.LIQUID_TOP_6}};
    /**
     * Row of imagePairs used for the liquid colours, chosen again at random for each problem.
     */
    int imageIndex = 0;
    /**
     * Set to the duck or cherry image by checkSolved and drawn only above a solved container;
     * reset to null with each problem.
     */
    ImageHolder currentImage;
    ImageHolder spareImage;
    ImageHolder duckImage;
    ImageHolder cherryImage;

//===========================================
// ButtonListener
//===========================================
    public void buttonPressed(Pressable src) {
    }

    public void buttonReleased(Pressable src) {
        // While a move animates, fill and empty requests are ignored rather than queued.
        boolean busy = (fillAnim != null) || (pourAnim != null) || (emptyAnim != null);
        // Any release clears the solved state, even one that is then ignored as busy.
        leftSolved = false;
        rightSolved = false;
        updateCongrats();
        if (src == fillLeftButton) {
            if (!busy) {
                startFill(1);
            }
        } else if (src == fillRightButton) {
            if (!busy) {
                startFill(2);
            }
        } else if (src == emptyLeftButton) {
            if (!busy) {
                startEmpty(1);
            }
        } else if (src == emptyRightButton) {
            if (!busy) {
                startEmpty(2);
            }
        } else if (src == newProblemButton) {
            // New Problem and the mode toggle are not blocked by a running move, because
            // resetProblem commits it first.
            newProblem();
        } else if (src == challengeButton) {
            setChallenge(!challenge);
        }
    }

    /**
     * The left container is checked first, so if both levels equal the target, only the left one
     * is marked. Only the end of an onTick move calls this; commitAction does not.
     */
    private final void checkSolved() {
        if (levelA == target) {
            leftSolved = true;
            currentImage = duckImage;
            updateCongrats();
            repaint();
        } else if (levelB == target) {
            rightSolved = true;
            currentImage = cherryImage;
            updateCongrats();
            repaint();
        }
    }

    public void paintContent(Painter painter) {
        // Both containers use a cross-section of 4 units, which gives an 80-pixel-wide shape with
        // a 32-pixel rim ellipse, standing on y = 300 at x = 20 and x = 200.
        drawContainer(painter, 20, 300, 4, sizeA, levelA, leftSolved);
        drawContainer(painter, 200, 300, 4, sizeB, levelB, rightSolved);
        painter.setFontSpec(font9);
        painter.setColorTheme(MColor.OUTLINE);
        // Capacity labels sit above each rim: for size 10, the label is at y = 100, while the rim
        // top is at 300 - 150 - 32 = 118.
        painter.drawLabel(new StringBuffer("").append(sizeA).toString(), 50, 220 - (sizeA * 12));
        painter.drawLabel(new StringBuffer("").append(sizeB).toString(), 235, 220 - (sizeB * 12));
        int xA = 90;
        int xB = 275;
        int yA = getHeight() - 45;
        int yB = getHeight() - 45;
        // Level readouts are cast to int; the levels are always whole numbers in any case.
        painter.drawLabel(new StringBuffer("").append((int) levelA).toString(), xA, yA);
        painter.drawLabel(new StringBuffer("").append((int) levelB).toString(), xB, yB);
    }

    /**
     * units sets the width and ellipse height, and otherUnits is the capacity in ounces that sets
     * the height. The outline is drawn after the liquid so it stays visible over the liquid
     * colours.
     */
    private final void drawContainer(Painter painter, int x, int y, int units, int otherUnits, double level, boolean highlight) {
        final int unitWidth = 20;
        final int levelScale = 15;
        final int unitHeight = 8;
        if (level > 0) {
            painter.setColorTheme(imagePairs[imageIndex][0]);
            painter.fillOvalBox(new IntRect(x, y - (units * unitHeight), units * unitWidth, units * unitHeight));
            // The liquid column runs up from the centre of the bottom ellipse (y - 16) by level ×
            // 15 pixels; a level of 6 gives a 90-pixel column.
            painter.fillRectBox(new IntRect(x, (int)(y - (level * levelScale) - (units * unitHeight / 2)), units * unitWidth, (int)(level * levelScale)));
            painter.setColorTheme(imagePairs[imageIndex][1]);
            // The top-colour ellipse is centred on the column's top edge, y - level × 15 - 16, so
            // it reads as the liquid surface.
            painter.fillOvalBox(new IntRect(x, (int)(y - (level * levelScale) - (units * unitHeight)), units * unitWidth, units * unitHeight));
        }
        painter.setColorTheme(MColor.OUTLINE);
        painter.drawOvalBox(new IntRect(x, y - (units * unitHeight), units * unitWidth, units * unitHeight));
        // The back half of the rim is drawn here and the front half at the end, so the solved
        // image appears to sit inside the container mouth.
        painter.drawArcBox(new IntRect(x, y - (otherUnits * levelScale) - (units * unitHeight), units * unitWidth, units * unitHeight), 0, Math.PI);
        painter.drawLineXY(x, y - (units * unitHeight / 2), x, y - (otherUnits * levelScale) - (units * unitHeight / 2));
        painter.drawLineXY(x + (units * unitWidth), y - (units * unitHeight / 2), x + (units * unitWidth), y - (otherUnits * levelScale) - (units * unitHeight / 2));
        if (highlight) {
            // The image is placed 64 pixels above the liquid surface's box, so it rises and falls
            // with the level.
            painter.drawImageAtPoint(currentImage, new IntPoint(x + units, (int)(y - (level * levelScale) - (2 * units * unitHeight))));
        }
        painter.drawArcBox(new IntRect(x, y - (otherUnits * levelScale) - (units * unitHeight), units * unitWidth, units * unitHeight), 0, -Math.PI);
    }

    public void newProblem() {
        int index;
        int count;
        if (challenge)
            count = impossibleProblems.length;
        else
            count = problems.length;
        //And, a random choice...
        do {
            // Re-rolls until the index differs from the last one; with tables of 7 and 6 rows,
            // this ends quickly.
            index = MathUtils.randomIntBetween(0, count - 1);
        } while (index == lastProblem);
        lastProblem = index;
        if (challenge) {
            sizeA = impossibleProblems[index][0][0];
            sizeB = impossibleProblems[index][1][0];
            // The target is picked at random from the chosen row's list, so the same sizes can
            // come up with different targets.
            int targetIndex = MathUtils.randomIntBetween(0, impossibleProblems[index][2].length - 1);
            target = impossibleProblems[index][2][targetIndex];
        } else {
            sizeA = problems[index][0][0];
            sizeB = problems[index][1][0];
            int targetIndex = MathUtils.randomIntBetween(0, problems[index][2].length - 1);
            target = problems[index][2][targetIndex];
        }
        resetProblem();
    }

    private final void resetProblem() {
        // A running animation is finished on the old problem before the levels are cleared.
        commitAction();
        // Clears the solved image and flags, then picks a new colour pair before the text and
        // display refresh.
        currentImage = null;
        leftSolved = false;
        rightSolved = false;
        levelA = 0;
        levelB = 0;
        updateCongrats();
        imageIndex = MathUtils.randomIntBetween(0, imagePairs.length - 1);
        updateText();
        repaint();
    }

    /**
     * Not gated by the busy check in buttonReleased; startPour finishes any running move instantly
     * before starting the pour. Side 1 pours from the left container into the right.
     */
    public void onArrowPressed(FillPourState arrow) {
        if (arrow == pourRightArrow) {
            startPour(1);
        } else if (arrow == pourLeftArrow) {
            startPour(2);
        }
    }

    private final void setChallenge(boolean newState) {
        challenge = newState;
        if (challenge)
            challengeButton.setText("Return to Practice");
        else
            challengeButton.setText("Challenge!");
        // newProblem resets the levels and text, so toggling the mode always starts a fresh
        // puzzle.
        newProblem();
        updateText();
    }

    /**
     * Builds a template with {p0}, {p1} and {p2} slots, filled by applet.format from sizeA, sizeB
     * and target, and switches to the singular "ounce" when the target is 1.
     */
    private final void updateText() {
        String baseText;
        if (challenge) {
            baseText = "This problem is impossible. Experiment to see if you can ";
            baseText += "determine why the given target ";
            if (target == 1)
                baseText += "(1 ounce)";
            else
                baseText += "({p2} ounces)";
            baseText += " cannot be obtained by ";
            baseText += "working with the given containers, one {p0} ounces and one {p1} ounces.";
        } else {
            baseText = "You have a soda fountain but only two unmarked containers ";
            baseText += "(one {p0} ounces and one {p1} ounces) that can be filled or ";
            baseText += "emptied or poured back and forth as needed. ";
            baseText += "Your goal is to get precisely the target amount ";
            if (target == 1)
                baseText += "({p2} ounce)";
            else
                baseText += "({p2} ounces)";
            baseText += " in one of the containers.";
        }
        Integer[] parameters = {new Integer(sizeA), new Integer(sizeB), new Integer(target)};
        String resultText = applet.format(baseText, parameters);
        messageLabel.setTextValue(resultText);
        if (target == 1)
            baseText = "Your target amount: 1 ounce";
        else
            baseText = "Your target amount: {p0} ounces";
        // targetLabel gets its own short template, where {p0} is the target.
        targetLabel.formatText(baseText, target);
    }

    /**
     * Sets the sizes and target directly, skipping both tables and leaving lastProblem unchanged.
     */
    public void setProblem(int a, int b, int c) {
        sizeA = a;
        sizeB = b;
        target = c;
        resetProblem();
    }

    /**
     * Lays out widgets using the panel size: containers and controls on the left, and text from x
     * = 300 to the right edge.
     */
    public void setupComponent() {
        duckImage = loadImage("PourPcDuck_03.gif");
        cherryImage = loadImage("PourPcCherry_02.gif");
        currentImage = null;
        MFont fontB20 = new MFont("TimesRoman", 1, 20);
        MFont font1 = new MFont("TimesRoman", 0, 17);
        MFont font1B = new MFont("TimesRoman", 1, 17);
        titleBox = new TextArea(this, "Fill and Pour");
        titleBox.setBounds2(2, 2, getWidth() - 4, 30);
        titleBox.setFont(fontB20);
        titleBox.setForegroundColor(getForegroundColor());
        titleBox.setBorder(Border.NONE);
        titleBox.setAutoResize(false);
        titleBox.setHighlight(true);
        int rightX = 300;
        messageLabel = new TextArea(this);
        // The message area fills the right column between the title and the target label, which
        // starts 120 pixels above the bottom.
        messageLabel.setBounds2(rightX, 32, getWidth() - rightX - 2, getHeight() - 140);
        messageLabel.setFont(font1);
        messageLabel.setForegroundColor(getForegroundColor());
        messageLabel.setBorder(Border.NONE);
        messageLabel.setAutoResize(false);
        targetLabel = new TextArea(this);
        targetLabel.setBounds2(rightX, getHeight() - 120, getWidth() - rightX - 2, 55);
        targetLabel.setFont(font1);
        targetLabel.setForegroundColor(getForegroundColor());
        targetLabel.setBorder(Border.NONE);
        targetLabel.setAutoResize(false);
        congratsLabel = new TextArea(this);
        congratsLabel.setBounds2(4, 33, rightX - 8, 30);
        congratsLabel.setFont(font1B);
        congratsLabel.setHorizontalAlign(MColor.HEADLINE);
        congratsLabel.setForegroundColor(getForegroundColor());
        congratsLabel.setBorder(Border.NONE);
        congratsLabel.setAutoResize(false);
        congratsLabel.setHighlight(true);
        MFont fontB16 = new MFont("TimesRoman", 0, 16);
        newProblemButton = new Button(this, "New Problem");
        newProblemButton.setBounds2(rightX + 52, getHeight() - 55, 120, 22);
        newProblemButton.setCaptions("BlankBtn_120_N.gif", "BlankBtn_120_D.gif");
        newProblemButton.setForegroundColor(getForegroundColor());
        newProblemButton.setFont(fontB16);
        newProblemButton.setStyle(MColor.BUTTON);
        newProblemButton.addListener(this);
        challengeButton = new Button(this, "Challenge!");
        challengeButton.setBounds2(rightX + 52, getHeight() - 30, 120, 22);
        challengeButton.setCaptions("BlankBtn_120_N.gif", "BlankBtn_120_D.gif");
        challengeButton.setForegroundColor(getForegroundColor());
        challengeButton.setFont(fontB16);
        challengeButton.setStyle(MColor.BUTTON);
        challengeButton.addListener(this);
        fillLeftButton = new Button(this, "Fill");
        fillLeftButton.setBounds2(20, getHeight() - 70, 67, 22);
        fillLeftButton.setCaptions("BlankBtn_67_N.gif", "BlankBtn_67_D.gif");
        fillLeftButton.setForegroundColor(getForegroundColor());
        fillLeftButton.setFont(fontB16);
        fillLeftButton.setStyle(MColor.BUTTON);
        fillLeftButton.addListener(this);
        fillRightButton = new Button(this, "Fill");
        fillRightButton.setBounds2(200, getHeight() - 70, 67, 22);
        fillRightButton.setCaptions("BlankBtn_67_N.gif", "BlankBtn_67_D.gif");
        fillRightButton.setForegroundColor(getForegroundColor());
        fillRightButton.setFont(fontB16);
        fillRightButton.setStyle(MColor.BUTTON);
        fillRightButton.addListener(this);
        emptyLeftButton = new Button(this, "Empty");
        emptyLeftButton.setBounds2(20, getHeight() - 40, 67, 22);
        emptyLeftButton.setCaptions("BlankBtn_67_N.gif", "BlankBtn_67_D.gif");
        emptyLeftButton.setForegroundColor(getForegroundColor());
        emptyLeftButton.setFont(fontB16);
        emptyLeftButton.setStyle(MColor.BUTTON);
        emptyLeftButton.addListener(this);
        emptyRightButton = new Button(this, "Empty");
        emptyRightButton.setBounds2(200, getHeight() - 40, 67, 22);
        emptyRightButton.setCaptions("BlankBtn_67_N.gif", "BlankBtn_67_D.gif");
        emptyRightButton.setForegroundColor(getForegroundColor());
        emptyRightButton.setFont(fontB16);
        emptyRightButton.setStyle(MColor.BUTTON);
        emptyRightButton.addListener(this);
        // The two pour arrows sit between the containers (x 120–195), each with a five-image
        // sequence passed to setSteps.
        pourRightArrow = new FillPourState(this);
        pourRightArrow.setBounds2(120, 220, 75, 57);
        ImageHolder right1 = pourRightArrow.loadImage("PourR1.gif");
        ImageHolder right2 = pourRightArrow.loadImage("PourR2.gif");
        ImageHolder right3 = pourRightArrow.loadImage("PourR3.gif");
        ImageHolder right4 = pourRightArrow.loadImage("PourR4.gif");
        ImageHolder right5 = pourRightArrow.loadImage("PourR5.gif");
        pourRightArrow.setSteps(right1, right2, right3, right4, right5);
        pourRightArrow.setForegroundColor(getForegroundColor());
        pourRightArrow.setFont(fontB16);
        pourRightArrow.setBorder(Border.NONE);
        pourLeftArrow = new FillPourState(this);
        pourLeftArrow.setBounds2(120, 160, 75, 57);
        ImageHolder left1 = pourRightArrow.loadImage("PourL1.gif");
        ImageHolder left2 = pourRightArrow.loadImage("PourL2.gif");
        ImageHolder left3 = pourRightArrow.loadImage("PourL3.gif");
        ImageHolder left4 = pourRightArrow.loadImage("PourL4.gif");
        ImageHolder left5 = pourRightArrow.loadImage("PourL5.gif");
        pourLeftArrow.setSteps(left1, left2, left3, left4, left5);
        pourLeftArrow.setForegroundColor(getForegroundColor());
        pourLeftArrow.setFont(fontB16);
        pourLeftArrow.setBorder(Border.NONE);
    }

    // Finishes any running animation at once, applying its final levels.
    private final void commitAction() {
        // A fill jumps straight to the capacity, whatever amount had been reached.
        if (fillAnim != null) {
            if (fillingLeft)
                levelA = sizeA;
            else
                levelB = sizeB;
            // Each finished animation is cancelled, its ticker stopped and its field nulled, so
            // onTick no longer matches later ticks against it.
            fillAnim.cancel();
            getApplet().stopTicker(fillAnim);
            fillAnim = null;
        }
        if (emptyAnim != null) {
            if (emptyLeft)
                levelA = 0;
            else
                levelB = 0;
            emptyAnim.cancel();
            getApplet().stopTicker(emptyAnim);
            emptyAnim = null;
        }
        if (pourAnim != null) {
            if (pourFromA) {
                // Moves the lesser of the source amount and the free space. For example, with
                // sizeB 8, levelA 5 and levelB 6, the 11 ounces do not fit, so A keeps 5 - 2 = 3
                // and B becomes 8. A partly run pour keeps the total unchanged, so using the
                // current levels gives the same result.
                if (sizeB >= levelA + levelB) {
                    levelB += levelA;
                    levelA = 0;
                } else {
                    levelA = levelA - (sizeB - levelB);
                    levelB = sizeB;
                }
            } else {
                if (sizeA >= levelB + levelA) {
                    levelA += levelB;
                    levelB = 0;
                } else {
                    levelB = levelB - (sizeA - levelA);
                    levelA = sizeA;
                }
            }
            pourAnim.cancel();
            getApplet().stopTicker(pourAnim);
            pourAnim = null;
        }
        repaint();
    }

    private final void startEmpty(int side) {
        // Committing first keeps only one animation active, and lets later ticks work from settled
        // levels.
        commitAction();
        emptyLeft = (side == 1);
        emptyAnim = getApplet().startTimer(this, 100);
    }

    private final void startFill(int side) {
        commitAction();
        fillingLeft = (side == 1);
        fillAnim = getApplet().startTimer(this, 100);
    }

    private final void startPour(int side) {
        commitAction();
        pourFromA = (side == 1);
        // These snapshots must be taken after commitAction, so they reflect the levels that result
        // from any move just finished.
        startA = levelA;
        startB = levelB;
        pourAnim = getApplet().startTimer(this, 100);
    }

    /**
     * Each tick changes one level by one ounce and repaints. The move ends on the first tick that
     * can make no change, and that tick runs checkSolved and stops the timer. Filling an empty
     * 5-ounce container therefore takes five changing ticks and a sixth that ends it.
     */
    public void onTick(TickEvent anim) {
        if (anim == fillAnim) {
            if ((levelA < sizeA) && fillingLeft)
                levelA += 1;
            else if ((levelB < sizeB) && !fillingLeft)
                levelB += 1;
            else {
                checkSolved();
                getApplet().stopTicker(fillAnim);
                fillAnim = null;
                anim.cancel();
            }
        } else if (anim == emptyAnim) {
            if ((levelA > 0) && emptyLeft)
                levelA -= 1;
            else if ((levelB > 0) && !emptyLeft)
                levelB -= 1;
            else {
                checkSolved();
                getApplet().stopTicker(emptyAnim);
                emptyAnim = null;
                anim.cancel();
            }
        } else {
            //I'm pouring
            if (pourFromA && (levelA > 0) && ((int) levelB < sizeB)) {
                // For example, with sizeB 8 and starting levels A 5 and B 6: the first tick gives
                // A 4 and B 7, the second gives A 3 and B 8, and the third fails the test and ends
                // the pour.
                levelA -= 1;
                levelB = startB + (startA - levelA);
                // If B would pass its capacity, the step is undone and B is clamped, so the total
                // never grows.
                if (levelB > sizeB) {
                    levelA += 1;
                    levelB = sizeB;
                }
            } else if (!pourFromA && (levelB > 0) && ((int) levelA < sizeA)) {
                levelB -= 1;
                // The mirror case: levelA is recomputed from the snapshot so that A gains exactly
                // what B lost.
                levelA = startA + (startB - levelB);
                if (levelA > sizeA) {
                    levelB += 1;
                    levelA = sizeA;
                }
            } else {
                // Any tick matching neither the fill nor the empty field reaches this branch once
                // the pour can no longer move.
                checkSolved();
                getApplet().stopTicker(pourAnim);
                pourAnim = null;
                anim.cancel();
            }
        }
        repaint();
    }

    private final void updateCongrats() {
        // Only the two solved flags decide the text, so every path that changes them calls this.
        if (leftSolved || rightSolved)
            congratsLabel.setTextValue("Congratulations!");
        else
            congratsLabel.setTextValue("");
    }

    public PourPuzzlePanel(FillNPourApplet app) {
        super(app);
        // Kept separately for format calls in updateText; timers are reached through getApplet().
        applet = app;
        setForegroundColor(MColor.PANEL_TEXT);
    }
}
