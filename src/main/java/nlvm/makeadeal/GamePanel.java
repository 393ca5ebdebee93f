/*
 * Runs one round of the three-door prize game as a timed animation. startNewGame places a single
 * prize and starts a timer, and onTick moves the integer stage field through closing the doors,
 * waiting for a door click, opening an empty unchosen door, offering stick or switch, opening the
 * chosen door and showing the result. mousePressed acts only at stage 2 and the Stick and Switch
 * buttons only at stage 10, which are the game's two waits for the player. The prize methods
 * assignPrizes, pickInitialDoor, pickDoorToReveal, switchDoor and isPrizeBehindSelected share the
 * prizeBehindDoor, selectedDoor and revealedDoor fields, so another panel can call them in that
 * order to play a game with no animation.
 */
package nlvm.makeadeal;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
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

public class GamePanel extends MInteractiveComponent implements TickListener,ButtonListener {

	/**
	 * The loops, the three hand-placed door rectangles and the three message positions all assume
	 * three doors.
	 */
	static final int DOOR_COUNT=3;
	
    MakeADealApplet applet;
    TextArea[] doorMessages = new TextArea[DOOR_COUNT];
    TextArea messageLabel;
    Button stickButton;
    Button switchButton;
    Button playAgainButton;
    boolean doorsLaidOut = false;
    /**
     * Four door animation frames. doorOpenFrames indexes them: 0 is the frame set on reset and 3
     * is the last frame openDoorStep reaches.
     */
    ImageHolder[] closedDoorImages = new ImageHolder[4];
    ImageHolder[] currentDoorImages = new ImageHolder[DOOR_COUNT];
    /**
     * Frame index for each door, from 0 to 3. openDoorStep raises it by one per tick and
     * animateDoors lowers it by one per tick.
     */
    int[] doorOpenFrames = new int[DOOR_COUNT];
    ImageHolder leftArrowImage;
    ImageHolder rightArrowImage;
    ImageHolder selectBoxImage;
    ImageHolder prizeBaseImage;
    int goodPrizeCount = 6;
    ImageHolder[] goodPrizeImages =new ImageHolder[goodPrizeCount];
    int badPrizeCount = 3;
    ImageHolder[] badPrizeImages = new ImageHolder[badPrizeCount];
    /**
     * Image drawn in each door's slot. It is the base image until fillPrizes picks a good or bad
     * picture at the end of stage 1.
     */
    ImageHolder[] displayedPrizes = new ImageHolder[DOOR_COUNT];

    /**
     * Game step advanced by onTick: 1 closes the doors, 2 waits for a click, 3 to 9 reveal a door
     * and pause, 10 waits for Stick or Switch, 11 to 13 switch and open the chosen door, 14 to 24
     * show the result and pause, and -1 means the round is over. Stages 2 and 10 have no case in
     * onTick, so only player input moves them on.
     */
    int stage = 0;
    TickEvent timer;
    /**
     * Index of the player's door, or -1 when no door is chosen. paintContent draws the arrow only
     * when this is not -1.
     */
    int selectedDoor = -1;
    /**
     * Click areas and drawing anchors for the doors, built in paintContent once the images have a
     * size.
     */
    IntRect[] doorRects = new IntRect[DOOR_COUNT];
    final int doorInset = 37;
    /**
     * Set by pickDoorToReveal to a door that is neither the selected door nor the prize door.
     */
    int revealedDoor;
    /**
     * startNewGame and assignPrizes set only one random index to true.
     */
    boolean[] prizeBehindDoor = new boolean[DOOR_COUNT];

    public void buttonPressed(Pressable button) {}
    
    /**
     * Stick and Switch count only at stage 10, so clicks during the animation do nothing. Switch
     * moves to stage 11, which runs switchDoor; Stick jumps to stage 13 and opens the current
     * door. Play Again restarts the game at any stage.
     */
    public void buttonReleased(Pressable button) {
        if (button==switchButton && stage==10)
            stage++;
        else if (button==stickButton && stage==10)
            stage+=3;
        else if (button==playAgainButton)
            startNewGame();
    }

    /**
     * Moves every door whose frame is not 0 back one frame, and returns true if any door moved.
     * Stage 1 therefore repaints until all three doors reach frame 0; a door starting at frame 3
     * takes three ticks.
     */
    private final boolean animateDoors() {
        boolean done = true;
        for (int i=0;i<DOOR_COUNT;i++) {
            if (doorOpenFrames[i]>0) {
                doorOpenFrames[i]--;
                currentDoorImages[i] = closedDoorImages[doorOpenFrames[i]];
                done = false;
            }
        }
        return !done;
    }

    public void paintContent(Painter g) {
        IntRect bounds = getBounds();
        // The rectangles depend on the image sizes. They are rebuilt on every paint until the top
        // door image reports a positive height, and are kept after that.
        if (!doorsLaidOut) {
            int doorHeight = -31;
            // The top door is centered across the width at y 41. Each rectangle is the image
            // narrowed by doorInset on both sides and made 31 shorter than the image.
            doorRects[0] = new IntRect(bounds.width/2-currentDoorImages[0].getImageWidth()/2+doorInset,41,currentDoorImages[0].getImageWidth()-2*doorInset,currentDoorImages[0].getImageHeight()+doorHeight);
            // Doors 1 and 2 share a lower row at y = image height + 60. Door 1 starts near the
            // left edge and door 2 just right of center.
            doorRects[1] = new IntRect(doorInset+10,60+currentDoorImages[1].getImageHeight(),currentDoorImages[1].getImageWidth()-2*doorInset,currentDoorImages[1].getImageHeight()+doorHeight);
            doorRects[2] = new IntRect(bounds.width/2+5+doorInset,60+currentDoorImages[2].getImageHeight(),currentDoorImages[2].getImageWidth()-2*doorInset,currentDoorImages[2].getImageHeight()+doorHeight);
            if (currentDoorImages[0].getImageHeight()>0)
                doorsLaidOut = true;
        }
        for (int i=0;i<DOOR_COUNT;i++) {
            // The prize is drawn first and the door frame over it. The door image is shifted left
            // by doorInset, so it spans the full image width around the narrower rectangle.
            g.drawImageAtPoint(displayedPrizes[i],doorRects[i].getBottomLeft().addXY(0,1));
            g.drawImageAtPoint(currentDoorImages[i],doorRects[i].translated(-doorInset,1).getBottomLeft());
        }
        if (selectedDoor>-1) {
            // Door 1 is at the lower left, so its arrow is placed left of the rectangle. The other
            // doors get the left-pointing arrow on their right side.
            if (selectedDoor==1) {
                // Right arrow
                IntPoint p = new IntPoint(doorRects[selectedDoor].x-leftArrowImage.getImageWidth(),doorRects[selectedDoor].y-rightArrowImage.getImageHeight());
                g.drawImageAtPoint(rightArrowImage,p);
            } else {
                // Left arrow
                IntPoint p = new IntPoint(doorRects[selectedDoor].x+doorRects[selectedDoor].width,doorRects[selectedDoor].y-leftArrowImage.getImageHeight());
                g.drawImageAtPoint(leftArrowImage,p);
            }
            // The selection box shows only while the chosen door is at frame 0, so it goes away
            // once the door starts opening.
            if (doorOpenFrames[selectedDoor]==0)
                g.drawImageAtPoint(selectBoxImage,doorRects[selectedDoor].getBottomLeft());
        }
    }

    /**
     * Picks one random door for the prize, clears the others and hides the door messages. It does
     * the same as the start of startNewGame but leaves the stage and the timer alone.
     */
    public void assignPrizes() {
        int prizeDoor = MathUtils.randomIntBetween(0,DOOR_COUNT-1);
        for (int i=0;i<DOOR_COUNT;i++) {
            doorMessages[i].setVisible(false);
            if (i==prizeDoor)
                prizeBehindDoor[i] = true;
            else
                prizeBehindDoor[i] = false;
        }
    }

    /**
     * Needs selectedDoor to hold a door index; at -1 the array access throws.
     */
    public boolean isPrizeBehindSelected() {
        return prizeBehindDoor[selectedDoor];
    }

    /**
     * Clicks count only at stage 2. If several rectangles contain the point, the last one wins,
     * and stage 3 lets the next tick choose the door to reveal. A click outside every door leaves
     * the stage at 2 but still repaints.
     */
    public void mousePressed(IntPoint p) {
    	if (stage==2) {
    		for (int i=0; i<DOOR_COUNT; i++) {
	            if (doorRects[i].contains(p)) {
	                selectedDoor = i;
	                stage = 3;
	            }
            }
            repaint();
        }
    }

    /**
     * Advances one door by one frame per call, up to frame 3, and returns false once the door is
     * already there. The caller repaints on true and moves to the next stage on false; from frame
     * 0 that means three true calls and then one false.
     */
    private final boolean openDoorStep(int door) {
        boolean open = false;
        if (doorOpenFrames[door]<3) {
            doorOpenFrames[door]++;
            currentDoorImages[door] = closedDoorImages[doorOpenFrames[door]];
            open = true;
        }
        return open;
    }

    /**
     * Requires selectedDoor to be set. If the player holds the prize, both other doors are empty
     * and the random value picks one: the descending loop leaves the lowest empty index and the
     * ascending loop the highest. For example, with the prize and the choice both at door 1, door
     * 0 or door 2 is revealed. Otherwise only one door is neither chosen nor the prize; with the
     * prize at 2 and the choice at 0, door 1 is revealed.
     */
    public void pickDoorToReveal() {
        // pick door with no prize which didn't get selected
        int bestDoor = -1;
        if (prizeBehindDoor[selectedDoor]) {
            int rv = MathUtils.randomIntBetween(0,1);
            if (rv>0) {
                // pick lowest door
                for (int i=DOOR_COUNT-1;i>-1;i--) {
                    if (prizeBehindDoor[i]==false)
                        bestDoor = i;
                }
            } else
                // pick highest
                for (int i=0;i<DOOR_COUNT;i++) {
                    if (prizeBehindDoor[i]==false)
                        bestDoor = i;
                }
        } else {
            for (int i=0;i<DOOR_COUNT;i++) {
                if ((prizeBehindDoor[i]==false)&&(i!=selectedDoor))
                    bestDoor = i;
            }
        }
        revealedDoor = bestDoor;
    }

    /**
     * Random first choice, used when games are played without a mouse click.
     */
    public void pickInitialDoor() {
        selectedDoor = MathUtils.randomIntBetween(0,DOOR_COUNT-1);
    }

    /**
     * Only stage 2 has a prompt; at other stages the label keeps its text.
     */
    private final void showPrompt() {
        switch (stage) {
            case 2:
                messageLabel.setTextValue("Select a door.");
                break;
        }
    }

    /**
     * Only the picture is random here. Which door wins is already fixed in prizeBehindDoor, so the
     * prize door gets a good image and the others get bad ones.
     */
    private final void fillPrizes() {
        for (int i=0;i<DOOR_COUNT;i++) {
            if (prizeBehindDoor[i])
                displayedPrizes[i] = goodPrizeImages[MathUtils.randomIntBetween(0,goodPrizeCount-1)];
            else
                displayedPrizes[i] = badPrizeImages[MathUtils.randomIntBetween(0,badPrizeCount-1)];
        }
    }

    /**
     * Builds the message label, the three hidden buttons and the per-door result labels from the
     * panel bounds, then starts the first game. startNewGame and resetGame use these widgets, so
     * they cannot run before this method.
     */
    public void setupComponent() {
        IntRect bounds = getBounds();

        messageLabel = new TextArea(this);
        messageLabel.setBounds2(2,bounds.height-40,bounds.width-4,38);
        messageLabel.setForegroundColor(getForegroundColor());
        messageLabel.setSelectable(false);
        messageLabel.setFont(new MFont("TimesRoman",1,18));
        messageLabel.setCentered(true);
        messageLabel.setBorder(Border.NONE);

        int buttonWidth = 140;
        int buttonHeight = 30;
        // The buttons sit 5 above the bottom edge. Play Again is centered on its own, while Stick
        // and Switch share the row.
        int yb = bounds.height-buttonHeight-5;
        int xb = (bounds.width-buttonWidth)/2;
        playAgainButton = new Button(this,"Play Again");
        playAgainButton.setVisible(false);
        playAgainButton.setBounds2(xb,yb,buttonWidth,buttonHeight);
        playAgainButton.addListener(this);

        xb = (bounds.width-2*buttonWidth-20)/2;
        stickButton = new Button(this,"Stick");
        stickButton.setVisible(false);
        stickButton.setBounds2(xb,yb,buttonWidth,buttonHeight);
        stickButton.addListener(this);
        xb += buttonWidth+40;
        switchButton = new Button(this,"Switch");
        switchButton.setVisible(false);
        switchButton.setBounds2(xb,yb,buttonWidth,buttonHeight);
        switchButton.addListener(this);

        int messageWidth = 120; // 100 wrapped "A winner!" with wide Linux fonts
        int messageHeight = 25;
        int x =(bounds.width-messageWidth)/2;
        // Door 0's message sits below the top door. The other two share a row 80 above the bottom,
        // centered at one quarter and three quarters of the width.
        int y = 141+21;
        doorMessages[0] = new TextArea(this);
        doorMessages[0].setBounds2(x,y,messageWidth,messageHeight);
        x = bounds.width/4-messageWidth/2;
        y = bounds.height-60-20;
        doorMessages[1] = new TextArea(this);
        doorMessages[1].setBounds2(x,y,messageWidth,messageHeight);
        x = 3*bounds.width/4-messageWidth/2;
        doorMessages[2] = new TextArea(this);
        doorMessages[2].setBounds2(x,y,messageWidth,messageHeight);

        MFont font = new MFont("TimesRoman",1,14);
        for (int i=0;i<DOOR_COUNT;i++) {
            doorMessages[i].setSelectable(false);
            doorMessages[i].setCentered(true);
            doorMessages[i].setFont(font);
            doorMessages[i].setBorder(Border.NONE);
            doorMessages[i].setForegroundColor(getForegroundColor());
        }

        startNewGame();
    }

    /**
     * Labels the chosen door and passes the outcome to the applet's stats. This runs once, at
     * stage 14, after the chosen door is open.
     */
    private final void showResult() {
        // Reveal selected door
        if (prizeBehindDoor[selectedDoor]) {
            doorMessages[selectedDoor].setTextValue("A winner!");
            applet.recordResult(true);
        } else {
            doorMessages[selectedDoor].setTextValue("A loser!");
            applet.recordResult(false);
        }
        doorMessages[selectedDoor].setVisible(true);
    }

    /**
     * doorOpenFrames is left as it was, so doors opened in the last game are animated shut during
     * stage 1 before the player can choose.
     */
    public void startNewGame() {
        stickButton.setVisible(false);
        switchButton.setVisible(false);
        playAgainButton.setVisible(false);
        messageLabel.setVisible(true);
        int prizeDoor = MathUtils.randomIntBetween(0,DOOR_COUNT-1);
        for (int i=0;i<DOOR_COUNT;i++) {
            doorMessages[i].setVisible(false);
            if (i==prizeDoor)
                prizeBehindDoor[i] = true;
            else
                prizeBehindDoor[i] = false;
        }
        stage = 1;
        selectedDoor = -1;
        // Any earlier timer is cancelled before the new one starts, so only one timer drives
        // onTick.
        if (timer!=null) {
            timer.cancel();
            applet.stopTicker(timer);
        }
        timer = applet.startTimer(this,100);
        repaint();
    }

    /**
     * Stops the timer and snaps every door to frame 0, with the base image and an empty message.
     * The stage is left as it is; the applet calls startNewGame right after this.
     */
    public void resetGame() {
        if (timer!=null) {
            timer.cancel();
            applet.stopTicker(timer);
            timer = null;
        }
        selectedDoor = -1;
        stickButton.setVisible(false);
        switchButton.setVisible(false);
        for (int i=0;i<DOOR_COUNT;i++) {
            doorMessages[i].setVisible(false);
            doorMessages[i].setTextValue("");
            doorOpenFrames[i] = 0;
            currentDoorImages[i] = closedDoorImages[doorOpenFrames[i]];
            displayedPrizes[i] = prizeBaseImage;
        }
        repaint();
    }

    /**
     * With three doors and revealedDoor different from selectedDoor, only one index is left. For
     * example, selected 0 and revealed 2 gives 1. If no index qualifies, the selection is kept.
     */
    public void switchDoor() {
        int newSelection = selectedDoor;
        for (int i=0;i<DOOR_COUNT;i++) {
        	if ((i!=selectedDoor)&&(i!=revealedDoor))
        		newSelection = i;
        }
        selectedDoor = newSelection;
    }

    /**
     * Stages with no work only count up, which turns ticks into pauses. Stages 6 to 9 hold the
     * opened empty door for three ticks before the buttons appear, and 15 to 24 hold the result
     * for ten ticks.
     */
    public void onTick(TickEvent event) {
        switch (stage) {
            case 1:
                if (animateDoors())
                    repaint();
                else {
                    // The doors are closed by stage 2, so the prizes chosen here stay hidden until
                    // a door opens.
                    stage++;
                    showPrompt();
                    fillPrizes();
                }
                break;
            case 3:
                // Pick a door to open, not the first door, and not the one containing the prize
                pickDoorToReveal();
                stage = 4;
                break;
            case 4:
                stage = 5;
                break;
            case 5:
                // Open that door
                if (openDoorStep(revealedDoor))
                    repaint();
                else
                    stage = 6;
                break;
            case 6:
                stage = 7;
                break;
            case 7:
                stage = 8;
                break;
            case 8:
                stage = 9;
                break;
            case 9:
                // The buttons take the place of the message label in the same bottom area.
                messageLabel.setVisible(false);
                stickButton.setVisible(true);
                switchButton.setVisible(true);
                stage = 10;
                break;
            case 11:
                // Switch
                switchDoor();
                repaint();
                stage = 12;
                break;
            case 12:
                stage = 13;
                break;
            case 13:
                // Stage 13 is reached both from Stick, which jumps there from 10, and from Switch,
                // which arrives via 12. Hiding the buttons here covers both paths.
                stickButton.setVisible(false);
                switchButton.setVisible(false);

                // Open selected door
                if (openDoorStep(selectedDoor))
                    repaint();
                else
                    stage = 14;
                break;
            case 14:
                showResult();
                stage = 15;
                break;
            case 15:
                stage = 16;
                break;
            case 16:
                stage = 17;
                break;
            case 17:
                stage = 18;
                break;
            case 18:
                stage = 19;
                break;
            case 19:
                stage = 20;
                break;
            case 20:
                stage = 21;
                break;
            case 21:
                stage = 22;
                break;
            case 22:
                stage = 23;
                break;
            case 23:
                stage = 24;
                break;
            case 24:
                stickButton.setVisible(false);
                switchButton.setVisible(false);
                playAgainButton.setVisible(true);
                // Stage -1 matches no case, and the timer is cancelled until Play Again starts a
                // new one.
                stage = -1;
                timer.cancel();
                applet.stopTicker(timer);
                break;
        }
    }

    /**
     * Creates a new playing board.
     */
    public GamePanel(MakeADealApplet app) {
        // Loads the door frames and prize images. Prize file numbers start at 1, from PrizeGood_1
        // to PrizeGood_6 and from PrizeBad_1 to PrizeBad_3.
        super(app);

        applet = app;
        closedDoorImages[0] = loadImage("Door_01.gif");
        closedDoorImages[1] = loadImage("Door_02.gif");
        closedDoorImages[2] = loadImage("Door_03.gif");
        closedDoorImages[3] = loadImage("Door_04.gif");
        prizeBaseImage = loadImage("PrizeBase.gif");

        for (int i=0;i<goodPrizeCount;i++)
            goodPrizeImages[i] = loadImage("PrizeGood_"+(i+1)+".gif");
        for (int i=0;i<badPrizeCount;i++)
            badPrizeImages[i] = loadImage("PrizeBad_"+(i+1)+".gif");

        leftArrowImage = loadImage("LeftArrow.gif");
        rightArrowImage = loadImage("RightArrow.gif");
        selectBoxImage = loadImage("SelectBox.gif");

        // Every door starts at frame 0 with the base image in its slot.
        for (int i=0;i<DOOR_COUNT;i++) {
            doorOpenFrames[i] = 0;
            currentDoorImages[i] = closedDoorImages[doorOpenFrames[i]];
            displayedPrizes[i] = prizeBaseImage;
        }
    }
}
