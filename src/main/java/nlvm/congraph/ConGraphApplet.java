/*
 * Builds an applet for counting a graph's parts, with a GraphEditor next to a side column of
 * controls. Problem mode shows the mode toggles, a "Next Problem" button and a CountPanel; create
 * mode hides them and keeps a "Clear" button, the status line and the editor. createComponents
 * builds every widget, reads the "mode" parameter, lays the widgets out and only then calls
 * setMode, which touches the button, the counter and the graph. The GraphEditor sends counts to
 * the CountPanel registered as its listener. A ConGraphLoader that finds several problems calls
 * attachLoader, so the button can step through them with selectProblem.
 */
package nlvm.congraph;

import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MTextField;
import matti.gui.Painter;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonGroup;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.Pressable;

public class ConGraphApplet extends MApplet implements ButtonListener, CheckListener {
    private static final int TOP_HEIGHT = 30;
    private static final int BOTTOM_HEIGHT = 30;
    private static final int MARGIN = 5;
    private static final int BUTTON_WIDTH = 120;

    static final int MODE_PROBLEM = 0;
    static final int MODE_CREATE = 1;

    private GraphEditor graph;
    private Button nextButton;
    private MTextField statusLabel;
    private MTextField modeLabel;
    private IconCheckBox countCheckbox;
    private IconCheckBox createCheckbox;
    private CountPanel counter;

    private MFont titleFont = new MFont("SansSerif", 1, 16);
    private MFont labelFont = new MFont("SansSerif", 0, 14);

    private int fontHeight = 25;
    private boolean createMode = false;
    private int mode = MODE_PROBLEM;

    private int problemIndex = 0;
    private int problemCount = 0;
    private ConGraphLoader loader;

    public void buttonPressed(Pressable button) {
    }

    public void buttonReleased(Pressable button) {
        if (mode == MODE_PROBLEM) {
            // Wraps to the first problem after the last: with 3 problems, index 2 goes to 0.
            if (problemIndex == problemCount-1) {
                selectProblem(0);
            } else {
                selectProblem(problemIndex+1);
            }
        } else
        if (mode == MODE_CREATE) {
            // In create mode this button is labelled "Clear" and empties the drawing.
            graph.reset();
            graph.repaint();    // just refresh the graph
        }
    }

    public GraphEditor getGraph() {
        return graph;
    }

    protected void createComponents() {
        Painter painter = getPainter();
        painter.setFontSpec(labelFont);
        fontHeight = painter.getLineHeight();

        statusLabel = new MTextField(this);
        statusLabel.setFont(titleFont);

        graph = new GraphEditor(this);
        modeLabel = new MTextField(this, "Mode:");
        modeLabel.undo();
        modeLabel.setFont(labelFont);
        countCheckbox = new IconCheckBox(this, "Count");
        createCheckbox = new IconCheckBox(this, "Create");

        // Only the exact value "create" picks create mode; any other or absent value starts in
        // problem mode with Count ticked.
        if ("create".equals(getParameter("mode"))) {
            createMode = true;
            mode = MODE_CREATE;
        } else {
            countCheckbox.setChecked(true);
        }

        countCheckbox.setFont(labelFont);
        createCheckbox.setFont(labelFont);

        countCheckbox.addIconListener(this);
        createCheckbox.addIconListener(this);
        ButtonGroup group = new ButtonGroup();
        group.addMember(createCheckbox);
        group.addMember(countCheckbox);

        nextButton = new Button(this, "Next Problem");
        nextButton.setFont(labelFont);
        nextButton.addListener(this);

        counter = new CountPanel(this);

        // From here on the editor's counts reach the panel's setBounds as vertices, edges, faces
        // and uncounted.
        graph.addListener(counter);
        layoutComponents();
        // setMode must come last because it sets text on the button, shows or hides the counter
        // and calls the graph, all built above.
        setMode(mode);
    }

    public void layoutComponents() {
        int x = MARGIN;
        int y = MARGIN;
        int w = BUTTON_WIDTH;
        int rowH = fontHeight;

        // Create mode puts the button at the top left and the status line beside it. Example: the
        // status line starts at x = 5 + 120 + 5 = 130 and ends MARGIN from the right edge, and the
        // graph fills the full width below.
        if (createMode) {
            modeLabel.setVisible(false);
            countCheckbox.setVisible(false);
            createCheckbox.setVisible(false);
            nextButton.setBounds2(x, y, w, BOTTOM_HEIGHT);
            counter.setVisible(false);

            x += w + MARGIN;

            w = width - x - MARGIN;
            int h = TOP_HEIGHT;
            statusLabel.setBounds2(x, y, w, h);

            x = MARGIN;
            w = width - x - MARGIN;
            y += h + MARGIN;
            h = height - y - MARGIN;
            graph.setBounds2(x, y, w, h);
        } else {
            // The column starts at y = 40, below the status line, which spans 5 to 35.
            y += 35;
            modeLabel.setBounds2(x, y, w, rowH);
            y += rowH + MARGIN;
            countCheckbox.setBounds2(x, y, w, rowH);
            y += rowH + MARGIN;
            createCheckbox.setBounds2(x, y, w, rowH);
            y += rowH + MARGIN;
            int h = BOTTOM_HEIGHT;
            nextButton.setBounds2(x, y, w, h);
            y += h + MARGIN;
            // The counter takes the height it asks for, so its six rows are not clipped.
            h = counter.preferredHeight();
            counter.setBounds2(x, y, w, h);

            x = MARGIN;
            y = MARGIN;
            w = width - x - MARGIN;
            h = TOP_HEIGHT;
            statusLabel.setBounds2(x, y, w, h);

            // The graph starts at x = 120 + 2*5 = 130, just right of the control column.
            x = BUTTON_WIDTH + 2*MARGIN;
            w = width - x - MARGIN;
            y += h + MARGIN;
            h = height - y - MARGIN;
            graph.setBounds2(x, y, w, h);
        }
    }

    public void selectProblem(int index) {
        // The index is stored even when no loader is attached, so a later setMode(MODE_PROBLEM)
        // reloads this same problem.
        problemIndex = index;
        if (loader != null) {
            loader.selectProblem(problemIndex);
        }
    }

    public void checkChanged(IconCheckBox toggle) {
        if (toggle == createCheckbox) {
            setMode(MODE_CREATE);
        } else
        if (toggle == countCheckbox) {
            setMode(MODE_PROBLEM);
            // Going back to counting refreshes the panel's tallies for the current graph.
            graph.reportCounts();
        }
    }

    public void setMode(int newMode) {
        mode = newMode;
        switch (newMode) {
            case MODE_PROBLEM:
                nextButton.setText("Next Problem");
                counter.setVisible(true);
                statusLabel.setText("Click on vertices, edges, and faces to verify Euler's Characteristic.");
                // With a loader attached this reloads the current problem, which resets the graph,
                // so a drawing made in create mode is replaced.
                selectProblem(problemIndex);
                break;
            case MODE_CREATE:
                nextButton.setText("Clear");
                counter.setVisible(false);
                statusLabel.setText("Click and drag to create a connected graph.");
                break;
        }
        graph.setMode(newMode);
    }

    /**
     * Called by the loader only when the document holds more than one problem; otherwise
     * problemCount stays 0 and the button loads nothing new.
     */
    void attachLoader(ConGraphLoader loader, int count) {
        this.loader = loader;
        problemCount = count;
    }
}
