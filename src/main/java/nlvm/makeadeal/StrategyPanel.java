/*
 * Plays batches of games without animation to compare strategies. Go reads the game count, locks
 * the controls and starts a timer, and each tick plays one game by calling the GamePanel's prize
 * methods in order, recording the result in this panel's own StatsPanel. When the count is
 * reached, or Single Game is pressed, endGames stops the timer and unlocks the controls. These
 * games overwrite the shared GamePanel's prize, selection and revealed-door fields.
 */
package nlvm.makeadeal;

import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MInteractiveComponent;
import matti.gui.graphic.TextLabel;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.Pressable;
import matti.projection.TickEvent;
import matti.projection.TickListener;
import matti.text.TextField;

public class StrategyPanel extends MInteractiveComponent implements ButtonListener,TickListener,CheckListener {
    MakeADealApplet applet;
    GamePanel gamePanel;

    /**
     * The index order matters: 0 is Stick, 1 is Switch and 2 is Alternate, as playNextGame tests
     * indexes 1 and 2.
     */
    IconCheckBox[] strategyButtons = new IconCheckBox[3];
    TextField gameCountField;
    Button goButton;
    Button singleGameButton;
    StatsPanel statsPanel;

    TextLabel infoLabel;
    TextLabel promptLabel;

    TickEvent runTimer;
    /**
     * Number of games played in the current batch. endGames sets it to totalGames so no more games
     * are played.
     */
    int gamesPlayedSoFar;
    int totalGames;

    public void buttonPressed(Pressable button) {}

    public void buttonReleased(Pressable button) {
        if (button==singleGameButton) {
            endGames();
            applet.showSingleGame();
        } else if (button==goButton)
            startGames();
    }

    /**
     * Alternate switches when gamesPlayedSoFar is even, that is on the 1st, 3rd and 5th games.
     * With Stick checked, or with no box checked, there is no switch. The return value says
     * whether games remain, so onTick ends the batch on the tick that plays the last game.
     */
    public boolean playNextGame() {
        if (gamesPlayedSoFar<totalGames) {
            // Play game
            gamePanel.assignPrizes();
            gamePanel.pickInitialDoor();
            gamePanel.pickDoorToReveal();
            if (strategyButtons[1].isChecked())
                gamePanel.switchDoor();
            else if (strategyButtons[2].isChecked() && (gamesPlayedSoFar%2==0))
                gamePanel.switchDoor();

            // Record result
            if (gamePanel.isPrizeBehindSelected())
                statsPanel.recordWin();
            else
                statsPanel.recordLose();
            repaint();

            gamesPlayedSoFar++;
        }
        return (gamesPlayedSoFar<totalGames);
    }

    public void startGames() {
        gamesPlayedSoFar = 0;
        Integer n = gameCountField.getIntegerValue();
        // A count of zero would divide by zero when computing the timer interval
        if (n!=null && n.intValue()!=0)
            totalGames = n.intValue();
        else
            totalGames = 1;
        goButton.setAvailable(false);
        strategyButtons[0].setActive(false);
        strategyButtons[1].setActive(false);
        strategyButtons[2].setActive(false);
        gameCountField.setEditable(false);
        // The interval shrinks as the batch grows: 100 games gives 1000/100 + 20 = 30 and 1 game
        // gives 1020. Above 1000 games the integer division gives 0, so the interval stays at 20.
        runTimer = applet.startTimer(this,1000/totalGames+20);
        statsPanel.resetCounts();
    }

    public void endGames() {
        gamesPlayedSoFar = totalGames;
        goButton.setAvailable(true);
        strategyButtons[0].setActive(true);
        strategyButtons[1].setActive(true);
        strategyButtons[2].setActive(true);
        gameCountField.setEditable(true);
        if (runTimer!=null) {
            runTimer.cancel();
            applet.stopTicker(runTimer);
            runTimer = null;
        }
    }

    /**
     * Unchecks every other box but never checks the clicked one. Unchecking the current box
     * therefore leaves none checked, which plays like Stick.
     */
    public void checkChanged(IconCheckBox button) {
        // Make sure only one strategy button is selected at a time
        for (int i=0;i<3;i++) {
            if (button!=strategyButtons[i])
                strategyButtons[i].setChecked(false);
        }
    }

    public void setupComponent() {
        IntRect bounds = getBounds();

        MFont font = new MFont("TimesRoman",0,20);
        promptLabel = new TextLabel("Choose a strategy:");
        promptLabel.setBounds(10,45,bounds.width-20,25);
        promptLabel.setFont(font);
        promptLabel.updateRightAlign();
        addItem2(promptLabel);

        int y = 80;
        int w = 120;
        int h = 25;
        int n = 3;
        int margin = 15;
        // Three boxes 120 wide with 15 between them take 390, centered in the panel; Stick starts
        // checked.
        int x = (bounds.width-n*w-(n-1)*margin)/2;
        strategyButtons[0] = new IconCheckBox(this,"Stick");
        strategyButtons[0].setBounds2(x,y,w,h);
        strategyButtons[0].setChecked(true);
        strategyButtons[0].addIconListener(this);
        x += w+margin;
        strategyButtons[1] = new IconCheckBox(this,"Switch");
        strategyButtons[1].setBounds2(x,y,w,h);
        strategyButtons[1].addIconListener(this);
        x += w+margin;
        strategyButtons[2] = new IconCheckBox(this,"Alternate");
        strategyButtons[2].setBounds2(x,y,w,h);
        strategyButtons[2].addIconListener(this);

        // The promptLabel field is reused for this second label, so it keeps only this one.
        promptLabel = new TextLabel("Number of games:");
        promptLabel.setBounds(10,120,80,25);
        promptLabel.setFont(font);
        addItem2(promptLabel);
        // The default batch size is 100.
        gameCountField = new TextField(this,"100");
        gameCountField.setBounds2(190,120,50,25);
        gameCountField.setColumns(2);
        goButton = new Button(this,"Go");
        goButton.setBounds2(250,118,80,30);
        goButton.addListener(this);

        n = 120;
        x = (bounds.width-n)/2;
        statsPanel = new StatsPanel(this);
        statsPanel.setBounds2(x,200,n,110);
        statsPanel.setForegroundColor(MColor.PANEL);

        n = 140;
        h = 30;
        x = (bounds.width-n)/2;
        y = bounds.height-h-5;
        singleGameButton = new Button(this,"Single Game");
        singleGameButton.setBounds2(x,y,n,h);
        singleGameButton.addListener(this);
    }

    /**
     * Plays one game per tick.
     */
    public void onTick(TickEvent event) {
        if (!playNextGame())
        	endGames();
    }

    /**
     * Creates a new strategy panel.
     */
    public StrategyPanel(MakeADealApplet app, GamePanel game) {
        super(app);

        applet = app;
        gamePanel = game;
    }
}
