/*
 * Keeps running win and loss totals and shows them as a small table: a games count on top, then
 * wins and losses in two columns with their percentages. recordWin, recordLose and resetCounts
 * change the counts and then call refreshLabels, which recomputes the percentages and rewrites the
 * labels. The labels are created in setupComponent, so nothing can be recorded before it runs.
 */
package nlvm.makeadeal;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.Painter;
import matti.gui.graphic.TextLabel;
import matti.projection.MathUtils;

public class StatsPanel extends MComponent {
    private int gamesPlayed = 0;
    private int winCount = 0;
    private int loseCount = 0;
    private int winPercent = 0;
    private int losePercent = 0;

    MFont labelFont = new MFont("TimesRoman",0,18);
    MColor labelColor = MColor.TEXT;
    TextLabel gamesLabel;
    TextLabel winsTitleLabel;
    TextLabel winsLabel;
    TextLabel winPercentLabel;
    TextLabel losesTitleLabel;
    TextLabel losesLabel;
    TextLabel losePercentLabel;

    /**
     * Percentages are taken over all games; for example, 2 wins in 3 games gives 200/3 = 66.67
     * before roundToInt. With no games, both stay 0 instead of dividing by zero.
     */
    private final void computePercentages() {
        winPercent = 0;
        losePercent = 0;
        if (gamesPlayed>0) {
        	winPercent = MathUtils.roundToInt((double)(100*winCount)/gamesPlayed);
        	losePercent = MathUtils.roundToInt((double)(100*loseCount)/gamesPlayed);
        }
    }

    protected void paintContent(Painter g) {
        super.paintContent(g);
        g.setColorTheme(MColor.TEXT);
        int margin = 20;
		// The horizontal line runs under the games row, and the vertical line splits the W and L
		// columns at half the width.
		g.drawLineXY(10,50,width-10,50);
        g.drawLineXY(width/2,35,width/2,100);
    }

    void recordLose() {
        loseCount++;
        gamesPlayed++;
        refreshLabels();
    }

    void resetCounts() {
        // The percentages go back to 0 because refreshLabels recomputes them from the zeroed
        // counts.
        gamesPlayed = winCount = loseCount = 0;
        refreshLabels();
    }

    protected void setupComponent() {
        int margin = 5;
        int w = width-2*margin;

        int rowHeight = 10;
        int x = margin;
        int y = 10;

        gamesLabel = new TextLabel();
        gamesLabel.setBounds(x,y,w,rowHeight);
        gamesLabel.setFont(labelFont);
        gamesLabel.setTextColor(labelColor);
        addItem2(gamesLabel);

        // The columns start 25 below the games row. Each column stacks a title, the count 25 lower
        // and the percentage 20 below that, at y 35, 60 and 80.
        y += 2*rowHeight+5;
        w /= 2;
        int rowY = y;

        winsTitleLabel = new TextLabel("W");
        winsTitleLabel.setBounds(x,y,w,rowHeight);
        winsTitleLabel.setTextColor(labelColor);
        addItem2(winsTitleLabel);
        y += rowHeight+15;
        winsLabel = new TextLabel();
        winsLabel.setBounds(x,y,w,rowHeight);
        winsLabel.setTextColor(labelColor);
        addItem2(winsLabel);
        y += rowHeight+10;
        winPercentLabel = new TextLabel();
        winPercentLabel.setBounds(x,y,w,rowHeight);
        winPercentLabel.setTextColor(labelColor);
        addItem2(winPercentLabel);
        y += rowHeight+10;

        // The loss column starts at half the inner width. With the 128 width the applet uses, that
        // is x 64, on the divider line.
        x += w;
        y = rowY;
        losesTitleLabel = new TextLabel("L");
        losesTitleLabel.setBounds(x,y,w,rowHeight);
        losesTitleLabel.setTextColor(labelColor);
        addItem2(losesTitleLabel);
        y += rowHeight+15;
        losesLabel = new TextLabel();
        losesLabel.setBounds(x,y,w,rowHeight);
        losesLabel.setTextColor(labelColor);
        addItem2(losesLabel);
        y += rowHeight+10;
        losePercentLabel = new TextLabel();
        losePercentLabel.setBounds(x,y,w,rowHeight);
        losePercentLabel.setTextColor(labelColor);
        addItem2(losePercentLabel);
        y += rowHeight+10;

        refreshLabels();
    }

    private final void refreshLabels() {
        gamesLabel.setFormattedText("Games: {p0}",gamesPlayed);

        winsLabel.setText(""+winCount);
        losesLabel.setText(""+loseCount);
        computePercentages();
        winPercentLabel.setFormattedText("{p0}%",winPercent);
        losePercentLabel.setFormattedText("{p0}%",losePercent);
        repaint();
    }

    void recordWin() {
        winCount++;
        gamesPlayed++;
        refreshLabels();
    }

    public StatsPanel(MApplet app) {
        super(app);
    }

    /**
     * This constructor places the panel inside another component, as StrategyPanel does.
     */
    public StatsPanel(MComponent parent) {
        super(parent);
    }
}
