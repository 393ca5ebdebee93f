/*
 * Iterates a function from one starting value at two precisions and shows both runs. The control
 * panel is on the left, run, pause and stop buttons with a two-column table are on the right, and
 * a graph runs across the bottom. calculate puts the start value in table row 0 and in the control
 * panel. Each Ticker tick then reads the panel's two results, appends them as the next row, feeds
 * them back as the panel's inputs and plots them. reset clears the table and graph and returns
 * nextRow to 1.
 */
package nlvm.duelingcalcs;

import matti.gui.MColor;
import matti.projection.TickEvent;
import matti.projection.TickListener;
import matti.projection.Ticker;
import nlvm.grid.MatrixPanel;
import nlvm.grid.RowList;
import nlvm.heart.HeartApplet;

public class DuelingCalcsApplet extends HeartApplet implements TickListener {

    private final static int MARGIN = 5;
    private final static int GRAPH_HEIGHT = 200;
    private final static int BUTTON_HEIGHT = 46;

    private ControlPanel controlPanel;
    private MatrixPanel calcSelector;
    private GraphPanel graphPanel;
    private Ticker loader;
    /**
     * Next table row for onTick; row 0 holds the starting value.
     */
    private int nextRow = 1;

    protected void createComponents() {
        super.createComponents();
        controlPanel = new ControlPanel(this);
        calcSelector = new MatrixPanel(this);
        calcSelector.setColumnCount(2);
        calcSelector.setHeaderLabels(new String[]{"9-Digit Calculator", "8-Digit Calculator"});
        calcSelector.setColumnColors(new MColor[]{MColor.FIRST_SERIES, MColor.SECOND_SERIES});
        calcSelector.setEditable(false);
        graphPanel = new GraphPanel(this);
        layoutComponents();
    }


    /**
     * The table's height makes its bottom line up with the control panel's, and the graph sits
     * MARGIN below both. For example, width 600 and height 500 give a 292×285 panel at (5,5),
     * buttons 140, 70 and 70 wide from x 302, a 293×234 table at (302,56), and a graph at y 295
     * ending 5 pixels above the bottom.
     */
    protected void layoutComponents() {
        int x = MARGIN, y = MARGIN;

        int w = (width - MARGIN*3)/2;
        int h = height - GRAPH_HEIGHT - MARGIN*3;
        controlPanel.setBounds2(x, y, w, h);
        x += w + MARGIN;

        int x2 = x;
        int w2 = width - x - MARGIN;

        int w3 = (w2 - 2*MARGIN)/4;
        runButton.setBounds2(x, y, 2*w3, BUTTON_HEIGHT);
        x += 2*w3 + MARGIN;
        pauseButton.setBounds2(x, y, w3, BUTTON_HEIGHT);
        x += w3 + MARGIN;
        stopButton.setBounds2(x, y, w3, BUTTON_HEIGHT);

        x = x2;
        h = h+MARGIN - (y+BUTTON_HEIGHT+MARGIN);
        y += BUTTON_HEIGHT+MARGIN;
        calcSelector.setBounds2(x, y, w2, h);
        h += MARGIN;

        y += h;
        graphPanel.setBounds2(MARGIN, y, width-MARGIN*2, GRAPH_HEIGHT);
    }

    /**
     * true cancels any running Ticker and repaints; false starts one. loader is cleared first so
     * that onRunButtonChanged can create a new Ticker afterwards.
     */
    protected void onRunStateChanged(boolean b) {
        if (b) {
            if (loader != null) {
                TickEvent f = loader;
                loader = null;
                f.cancel();
                graphPanel.repaint();
                calcSelector.repaint();
            }
        } else {
            onRunButtonChanged(true);
        }
    }

    public void onStart() {
        runDefault();
    }

    public void reset() {
        pauseButton.setSelected(false);
        runButton.setSelected(false);
        calcSelector.setRows(new RowList());
        calcSelector.repaint();
        graphPanel.clear();
        nextRow = 1;
    }

    private final void runDefault() {
        calculate(0.7391);
    }

    public void calculate(double v) {
        // Padding and then cutting gives fixed-length strings: 0.7391 becomes "0.73910000" and
        // "0.7391000".
        String allDigits = v+"0000000000";

        String str10 = allDigits.substring(0, 10);
        String str9 = allDigits.substring(0, 9);
        String[] values = new String[] {str10, str9};

        calcSelector.setRowValues(0, values);
        controlPanel.setValues(str10, str9);
        // Both curves start at the same point because both precisions begin from v.
        graphPanel.addSample(v, v);
    }

    protected void onRunButtonChanged(boolean v) {
        // Starts ticking only when v is true and no Ticker exists, so repeated presses don't stack
        // tickers.
        if (loader != null) return;
        if (!v) return;
        pauseButton.setSelected(false);
        loader = new Ticker(this, this, 100);
    }

    /**
     * Same order as a slider release: clear, stop the Ticker, then show row 0 for 0.7391.
     */
    protected void onReset() {
        reset();
        onRunStateChanged(true);
        runDefault();
    }

    /**
     * Reads the results the panel computed on the last step. Writing them back through setValues
     * computes the step after, so each tick advances both iterations by one. An empty result makes
     * new Double throw NumberFormatException.
     */
    public void onTick(TickEvent event) {
        String[] values = controlPanel.getCalculationValues();
        calcSelector.setRowValues(nextRow++, new String[] {values[0], values[1]});
        controlPanel.setValues(values[0], values[1]);
        graphPanel.addSample(new Double(values[0]).doubleValue(), new Double(values[1]).doubleValue());
    }

    {
        usePalette = false;
    }
}
