/*
 * Lays out the applet: a left column with the title, a win/lose stats panel and three navigation
 * buttons, and a right area that shows one of three overlapping panels at a time. Each show method
 * hides the other panels before showing its own. The single-game panel reports each finished game
 * back through recordResult.
 */
package nlvm.makeadeal;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.Pressable;
import matti.text.TextArea;

public class MakeADealApplet extends MApplet implements ButtonListener {
    private GamePanel gamePanel;
    private StrategyPanel strategyPanel;
    private StrategyQuizPanel multiGamePanel;
    private StatsPanel statsPanel;
    private TextArea titleLabel;
    private Button resetButton;
    private Button strategyButton;
    private Button multipleGamesButton;

    /**
     * GamePanel calls this after each single game. Batch games in StrategyPanel use that panel's
     * own StatsPanel instead.
     */
    public void recordResult(boolean win) {
        if (win)
            statsPanel.recordWin();
        else
            statsPanel.recordLose();
    }

    public void buttonPressed(Pressable button) {}

    /**
     * The Strategy button opens the StrategyQuizPanel through showMultipleGames, and the Multiple
     * Games button opens the StrategyPanel through showStrategy.
     */
    public void buttonReleased(Pressable button) {
        if (button==resetButton)
            resetGame();
        else if (button==strategyButton)
            showMultipleGames();
        else if (button==multipleGamesButton)
            showStrategy();
    }

    protected void createComponents() {
        // Title
        int margin = 5;
        int leftColumnWidth = 140;
        int x = margin;
        int y = margin;
        int w = leftColumnWidth-2*margin; // 130
        int h = 100;
        titleLabel = new TextArea(this,"Let's Make a Deal");
        titleLabel.setBounds2(x,y,w,h);
        titleLabel.setSelectable(false);
        titleLabel.setBorder(Border.NONE);
        titleLabel.setForegroundColor(getForegroundColor());
        titleLabel.setCentered(true);
        titleLabel.setFont(new MFont("TimesRoman",1,20));

        // Buttons
        w = 130;
        h = 30;
        // Three buttons 30 high with 15 between them take 120. With the 420 height set in the
        // constructor, they start at y 295 and the last one ends at 415.
        int buttonTotalHeight = 3*h+2*15;
        x = (leftColumnWidth-w)/2;
        y = height-buttonTotalHeight-5;
        strategyButton = new Button(this,"Strategy");
        strategyButton.setBounds2(x,y,w,h);
        strategyButton.addListener(this);
        y += h+15;
        multipleGamesButton = new Button(this,"Multiple Games");
        multipleGamesButton.setBounds2(x,y,w,h);
        multipleGamesButton.addListener(this);
        y += h+15;
        resetButton = new Button(this,"Reset");
        resetButton.setBounds2(x,y,w,h);
        resetButton.addListener(this);

        // Stats
        statsPanel = new StatsPanel(this);
        statsPanel.setBounds2(6,120,128,110);
        statsPanel.setForegroundColor(MColor.PANEL);

        // Game board
        x = leftColumnWidth;
        y = margin;
        // The right area takes the rest of the width, 620 - 140 - 5 = 475. All three panels get
        // these same bounds and overlap.
        w = width-leftColumnWidth-margin;
        h = height-2*margin;
        gamePanel = new GamePanel(this);
        gamePanel.setBounds2(x,y,w,h);

        // Multiple games
        strategyPanel = new StrategyPanel(this,gamePanel);
        strategyPanel.setVisible(false);
        strategyPanel.setBounds2(x,y,w,h);

        // Strategy
        multiGamePanel = new StrategyQuizPanel(this);
        multiGamePanel.setVisible(false);
        multiGamePanel.setBounds2(x,y,w,h);
    }

    /**
     * Hides the sidebar stats, since the StrategyPanel shows its own.
     */
    public void showStrategy() {
        gamePanel.setVisible(false);
        multiGamePanel.setVisible(false);
        statsPanel.setVisible(false);
        strategyPanel.setVisible(true);
    }

    public void showSingleGame() {
        multiGamePanel.setVisible(false);
        strategyPanel.setVisible(false);
        statsPanel.setVisible(true);
        gamePanel.setVisible(true);
        gamePanel.startNewGame();
    }

    /**
     * Clears the game and the sidebar counts, then shows the game panel and starts a fresh round.
     */
    public void resetGame() {
        multiGamePanel.setVisible(false);
        strategyPanel.setVisible(false);
        gamePanel.resetGame();
        statsPanel.resetCounts();
        statsPanel.setVisible(true);
        if (!gamePanel.isVisible())
            gamePanel.setVisible(true);
        gamePanel.startNewGame();
    }

    public void showMultipleGames() {
        gamePanel.setVisible(false);
        strategyPanel.setVisible(false);
        statsPanel.setVisible(true);
        if (!multiGamePanel.isVisible())
            multiGamePanel.setVisible(true);
        multiGamePanel.reset();
    }

    public MakeADealApplet() {
        setSize(620,420);
        setBackgroundColor(MColor.BACKGROUND);
    }
}
