package nlvm.cointoss;

import java.awt.Font;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MInteractiveComponent;
import matti.gui.MTextField;
import matti.gui.Painter;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonGroup;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.Pressable;
import matti.projection.TickEvent;
import matti.projection.TickListener;
import matti.text.TextField;

/**
  * A tossing panel, with settings for coin tosses, and
  * a chance chart and coin image view.
  */
public class TossPanel extends MInteractiveComponent
    implements ButtonListener, CheckListener, TickListener {

  MApplet applet;
  MFont titleFont;
  MFont labelFont;
  /**
    * Non-button widgets.
    */
  ButtonGroup modeGroup;
  IconCheckBox headRunRadio;
  IconCheckBox tossCountRadio;
  TextField tossCountField;
  TextField headRunField;
  MTextField probabilityLabel;
  TextField probabilityField;
  /**
    * Button widgets for controlling the toss.
    */
  Button startButton;
  Button resumeButton;
  Button pauseButton;
  Button clearButton;
  /**
    * Timing object.
    */
  TickEvent tickEvent = null;
  /**
    * Statistics object.
    */
  TossStatistics model = new TossStatistics();
  /**
    * Results widget.
    */
  ResultStrip resultStrip;
  /**
    * Coin image.
    */
  CoinView coinView;
  /**
    * Chart of probability.
    */
  ChanceChart chanceChart;
  /**
    * Default parameters for the test.
    */
  int tossTotal = 100;
  int batchSize = 1;
  int headRunTarget = 5;
  int tossesDone = 0;
  double headProbability;
  /**
    * Readouts for statistic values.
    */
  String tossesLabel;
  String headsLabel;
  String tailsLabel;
  String longestHeadLabel;
  String longestTailLabel;
  String percentHeadsLabel;
  String chanceErrorLabel;
  String expectedNoteLabel;

  /**
    * Override empty ButtonListener method.
    */
  public void buttonPressed(Pressable button) {
  }

  /**
    * Respond to button release.
    */
  public void buttonReleased(Pressable button) {
    // Start and Resume share the same bounds. Only one of them is visible at a time, so a release
    // maps to one action.
    if(button == startButton)
      startRun();
    else if(button == pauseButton)
      pause();
    else if(button == resumeButton)
      resume();
    else if(button == clearButton)
      reset();
  }

  /**
    * Reset the state to the beginning.
    */
  protected void reset() {
    // A running sequence still has a scheduled tick that updates the counters. Stop it before the
    // counters and strip are cleared.
    if(tickEvent != null) {
			tickEvent.cancel();
			getApplet().stopTicker(tickEvent);
		}
    tossesDone = 0;
    model.reset();
    resultStrip.clear();
    resumeButton.setAvailable(false);
    resumeButton.setVisible(false);
    startButton.setAvailable(true);
    startButton.setVisible(true);
    pauseButton.setAvailable(false);
    clearButton.setAvailable(false);
    repaint();
  }

  /**
    * Handle painting.
    */
  public void paintContent(Painter g) {
    // Default text colour and title font.
    g.setColorTheme(MColor.TEXT);
    g.setFontSpec(titleFont);
    int lineHigh = 17;
    int topOffset = 5;
    int margin = 5;
    // This is 5 + 4*17 + 10 = 83. The first statistic baseline is then 83 + 85 + 17 = 185.
    int statsStrip = topOffset + 4 * lineHigh + 10;
    // Show the coin image.
    coinView.drawCoin(g);
    int stats = statsStrip + 5 * lineHigh;
    // Write the statistics.
    drawStatistic(g, tossesLabel, model.getTossCount(), "", margin, stats - lineHigh / 2, MColor.TEXT);
    drawStatistic(g, headsLabel, model.getHeadCount(), "", margin, stats + lineHigh, MColor.PRIMARY);
    // Each statistic row is 17 + 8 = 25 pixels below the previous one.
    stats += lineHigh + lineHigh / 2;
    drawStatistic(g, tailsLabel, model.getTailCount(), "", margin, stats + lineHigh, MColor.SECONDARY);
    stats += lineHigh + lineHigh / 2;
    drawStatistic(g, longestHeadLabel, model.getLongestHeadRun(), "", margin, stats + lineHigh, MColor.PRIMARY);
    stats += lineHigh + lineHigh / 2;
    drawStatistic(g, longestTailLabel, model.getLongestTailRun(), "", margin, stats + lineHigh, MColor.SECONDARY);
    stats += lineHigh + lineHigh / 2;
    drawStatistic(g, percentHeadsLabel, model.getPercentHeads(), "%", margin, stats + lineHigh, MColor.PRIMARY);
    stats += lineHigh + lineHigh / 2;
    drawStatistic(g, chanceErrorLabel, model.headsMinusExpected(), "", margin, stats + lineHigh, MColor.TEXT);
    stats += lineHigh;
    g.setColorTheme(MColor.TEXT);
    g.setFontSpec(labelFont);
    // Read the line height after switching to labelFont, so the note is spaced for its own font.
    int fontHigh = g.getLineHeight();
    g.drawLabel(expectedNoteLabel, margin, stats + fontHigh);
  }

  /**
   * The value starts exactly at the label's measured width. Any gap comes from the label text
   * itself, such as the trailing space in "= ".
   */
  protected void drawStatistic(Painter g, String label, int value, String suffix, int x, int y, MColor color) {
    // Set colours and write a label.
    g.setColorTheme(MColor.TEXT);
    int w2 = g.stringWidth(label);
    g.drawLabel(label, x, y);
    // Write the value in a contrasting colour.
    g.setColorTheme(color);
    g.drawLabel("" + value + suffix, x + w2, y);
  }

  /**
    * Get the text labels for the display.
    */
  private final void initLabels() {
    // Texts.
    tossesLabel = applet.translate("Number of tosses = ");
    headsLabel = applet.translate("Number of heads = ");
    tailsLabel = applet.translate("Number of tails = ");
    longestHeadLabel = applet.translate("Longest run of heads = ");
    longestTailLabel = applet.translate("Longest run of tails = ");
    percentHeadsLabel = applet.translate("Percentage of heads = ");
    chanceErrorLabel = applet.translate("Chance error = ");
    expectedNoteLabel = applet.translate("(number of heads - expected number of heads)");
  }

  private final int max3(int a, int b, int c) {
    int m = a;
    if(m < b) m = b;
    if(m < c) m = c;
    return m;
  }

  /**
    * Pause the running sequence.
    */
  protected void pause() {
    // This assumes tickEvent is set. Pause is only made available by the start methods and resume,
    // and each of them assigns tickEvent.
    tickEvent.cancel();
    getApplet().stopTicker(tickEvent);
    pauseButton.setAvailable(false);
    resumeButton.setAvailable(true);
  }

  /**
    * Switch the editable text field when a mode check box changes.
    */
  public void checkChanged(IconCheckBox box) {
    // Only the field of the checked mode is editable. It is refilled from the stored target, not
    // from the last typed text. The other field is blanked.
    if(box == headRunRadio) {
      if(headRunRadio.isChecked()) {
        headRunField.setEditable(true);
        headRunField.setText("" + headRunTarget);
        headRunField.requestFocus();
        tossCountField.setEditable(false);
        tossCountField.setText("");
      } else {
        headRunField.setEditable(false);
        headRunField.setText("");
        tossCountField.setEditable(true);
        tossCountField.setText("" + tossTotal);
        tossCountField.requestFocus();
      }
    } else if(box == tossCountRadio) {
      if(tossCountRadio.isChecked()) {
        tossCountField.setEditable(true);
        tossCountField.setText("" + tossTotal);
        tossCountField.requestFocus();
        headRunField.setEditable(false);
        headRunField.setText("");
      } else {
        tossCountField.setEditable(false);
        tossCountField.setText("");
        headRunField.setEditable(true);
        headRunField.setText("" + headRunTarget);
        headRunField.requestFocus();
      }
    }
  }

  /**
    * Resume a paused sequence.
    */
  protected void resume() {
    resumeButton.setAvailable(false);
    pauseButton.setAvailable(true);
    // This creates a new tick subscription in place of the one pause cancelled. It keeps
    // tossesDone and the model, so the sequence continues where it stopped.
    tickEvent = getApplet().startTimer(this, 100);
  }

  /**
    * Get parameters from HTML code.
    */
  public void loadParameters() {
    // Integer.parseInt and Double.valueOf throw NumberFormatException on a malformed parameter. A
    // missing parameter keeps the current default.
    MApplet applet = getApplet();
    // Get the head run target as an integer.
    if(applet.getParameter("head_run_count") != null)
      headRunTarget = Integer.parseInt(applet.getParameter("head_run_count"));
    headRunField.setText("" + headRunTarget);
    // Get the number of tosses to do in this sequence.
    if(applet.getParameter("toss_count") != null)
      tossTotal = Integer.parseInt(applet.getParameter("toss_count"));
    tossCountField.setText("" + tossTotal);
    // Get the probability of heads from the parameters.
    if(applet.getParameter("prob_heads") != null) {
      // This value is not clamped here. The start methods clamp the field's value to [0, 1] before
      // each run.
      headProbability = Double.valueOf(applet.getParameter("prob_heads")).doubleValue();
      model.setHeadProbability(headProbability);
    }
    probabilityField.setText("" + model.getHeadProbability());
  }

  /**
    * Set up the display from the applet parameter page.
    */
  public void setMode(int mode) {
    if(mode == 1) { // Number of tosses mode.
      tossCountRadio.setChecked(true);
      headRunRadio.setChecked(false);
    } else { // Head run count mode.
			tossCountRadio.setChecked(false);
      headRunRadio.setChecked(true);
    }
  }

  /**
    * Set up widget layout and fonts.
    */
  public void setupComponent() {
    // Arrange the window layout.
    int margin = 5;
    int buttonHigh = 25;
    int topOffset = 2;
    int lineHigh = 17;
    // Measure with titleFont, the font the check boxes and probability label use, so the computed
    // widths match what is drawn.
    Painter g = super.getBufferGraphics();
    g.setFontSpec(titleFont);
    int spaceAfter = 20;
    int fieldWide = 60;
    int buttonWide = 75;
    // Width of the label needs room for text plus a gap for the button.
    String tossesText = applet.translate("Number of tosses");
    int w2 = g.stringWidth(tossesText);
    int leftPos = 5;
    int newWidth = w2 + spaceAfter;
		// Left margin is where the check boxes and input boxes begin.
    // Radio button right next to the label itself.
    tossCountRadio = new IconCheckBox(this, tossesText);
    tossCountRadio.setBounds2(leftPos, topOffset, newWidth, lineHigh);
    tossCountRadio.setFont(titleFont);
    tossCountRadio.addIconListener(this);
    // Text field to the right.
    leftPos += newWidth + 5;
    tossCountField = new TextField(this);
    tossCountField.setBounds2(leftPos, topOffset - 2, fieldWide, lineHigh + 4);
    tossCountField.setColumns(5);
    // The right edge of each input row is kept so the coin can be placed right of the widest row.
    int tossRowRight = leftPos + fieldWide;
    // Compute offset for the next row.
    topOffset += 2 * lineHigh;
    // Head run check box.
    String runHeadText = applet.translate("Longest run of heads");
    w2 = g.stringWidth(runHeadText);
    leftPos = 5;
    newWidth = w2 + spaceAfter;
    headRunRadio = new IconCheckBox(this, runHeadText);
    headRunRadio.setBounds2(leftPos, topOffset, newWidth, lineHigh);
    headRunRadio.setFont(titleFont);
    headRunRadio.addIconListener(this);
    // New text field.
    leftPos += newWidth + 5;
    headRunField = new TextField(this);
    headRunField.setBounds2(leftPos, topOffset - 2, fieldWide, lineHigh + 4);
    headRunField.setColumns(5);
    int headRunRowRight = leftPos + fieldWide;
    // Set up a button group for toss count/head run count.
    modeGroup = new ButtonGroup();
    modeGroup.addMember(tossCountRadio);
    modeGroup.addMember(headRunRadio);
    // The toss-count mode is checked by default. The field shows "100", matching the tossTotal
    // default, until loadParameters overwrites it.
    tossCountRadio.setChecked(true);
    // Set up default times and text fields.
    tossCountField.setText("100");
    // OK, revise the offset again.
    topOffset += 2 * lineHigh;
    // Percent head probability.
    String headProbText = applet.translate("Probability of heads = ");
    w2 = g.stringWidth(headProbText);
    leftPos = 5;
    newWidth = w2;
    probabilityLabel = new MTextField(this, headProbText);
    probabilityLabel.setBounds2(leftPos, topOffset, newWidth, lineHigh);
    probabilityLabel.setFont(titleFont);
    // Text field to the right.
    leftPos = newWidth + 5;
    probabilityField = new TextField(this);
    probabilityField.setBounds2(leftPos, topOffset - 2, fieldWide, lineHigh + 4);
    probabilityField.setColumns(5);
    int probabilityRowRight = leftPos + fieldWide;
    topOffset += 2 * lineHigh;
    // The coin goes to the right of the widest row of fields.
    int maxLeftBorder = max3(tossRowRight, headRunRowRight, probabilityRowRight);
    // Center the coin in the space that is left.
    int coinLeft = maxLeftBorder + (getWidth() - maxLeftBorder - 60) / 2;
    coinView = new CoinView(coinLeft, 0,
      loadImage("head.gif"), loadImage("tail.gif"));
    // Set up a row of control buttons.
    int buttonTop = topOffset + lineHigh / 2;
    int buttonHigh2 = 27;
    MFont theFont = new MFont(Font.SANS_SERIF, Font.PLAIN, 14);
    leftPos = 5;
    // Create four buttons.
    startButton = new Button(this, "Start");
    startButton.setBounds2(leftPos, buttonTop, buttonWide, buttonHigh2);
    startButton.setFont(theFont);
    startButton.addListener(this);
    startButton.setAvailable(true);
    startButton.setVisible(true);
    resumeButton = new Button(this, "Resume");
    // Resume sits on top of Start, so pauseButton advances leftPos only once.
    resumeButton.setBounds2(leftPos, buttonTop, buttonWide, buttonHigh2);
    resumeButton.setFont(theFont);
    resumeButton.addListener(this);
    resumeButton.setAvailable(false);
    resumeButton.setVisible(false);
    leftPos += buttonWide;
    pauseButton = new Button(this, "Pause");
    pauseButton.setBounds2(leftPos, buttonTop, buttonWide, buttonHigh2);
    pauseButton.setFont(theFont);
    pauseButton.addListener(this);
    pauseButton.setAvailable(false);
    leftPos += buttonWide;
    clearButton = new Button(this, "Clear");
    clearButton.setBounds2(leftPos, buttonTop, buttonWide, buttonHigh2);
    clearButton.setFont(theFont);
    clearButton.addListener(this);
    clearButton.setAvailable(false);
    leftPos += buttonWide + 5;
    // After three 75-pixel buttons plus margins, leftPos is 235, so the strip is getWidth() - 240
    // wide.
    int gridWide = getWidth() - leftPos - 5;
    resultStrip = new ResultStrip(this);
		resultStrip.setBounds2(leftPos, topOffset, gridWide, 45);
		// Find what's left to the right.
		int diagramWide = 150;
		int diagramHigh = 150;
		// The 150 by 150 chart is right-aligned, 5 pixels from the edge, and starts 4 lines below
		// the strip's top.
		leftPos = getWidth() - diagramWide - 5;
		chanceChart = new ChanceChart(this);
		chanceChart.setBounds2(leftPos, topOffset + 4 * lineHigh, diagramWide, diagramHigh);
    // Make sure the chart is initialized properly and displayed.
    chanceChart.setExpectedHeadProbability(model.getHeadProbability());
  }

  private final void startRun() {
    // Whether to start a toss count or a head run count.
    if(tossCountRadio.isChecked())
      startTossCount();
    else {
      startHeadRunCount();
    }
  }

  /**
    * Start a run with a fixed toss count.
    */
  private final void startTossCount() {
    // Interpret the text field.
    Integer t = tossCountField.getIntegerValue();
    // An empty or unparsable field gives 0 tosses. The first tick then ends the run without
    // tossing.
    if(t != null) tossTotal = t.intValue();
    else tossTotal = 0;
    tossCountField.setText("" + tossTotal); // If user had typed garbage

    // Interpret the probability field.
    double p = 0;
    Double d = probabilityField.getDoubleValue();
    if(d != null) p = d.doubleValue();
    // Probabilities outside [0, 1] are clamped. A missing value becomes 0.
    if(p > 1.0) p = 1;  // Scrub bad values.
    if(p < 0.0) p = 0;
    probabilityField.setText("" + p); // If user had typed garbage
    model.setHeadProbability(p); // Set the probability of head.
    chanceChart.setExpectedHeadProbability(model.getHeadProbability());

    tossesDone = 0; // Reset the toss counter.
    model.reset(); // Reset the model data.
    resultStrip.clear();
    startButton.setAvailable(false);
    startButton.setVisible(false);
    resumeButton.setAvailable(false);
    resumeButton.setVisible(true);
    pauseButton.setAvailable(true);
    clearButton.setAvailable(true);
    // Large runs toss a batch per tick, about 100 ticks in all.
    if(tossTotal > 100)
      batchSize = (tossTotal / 100);
    else batchSize = 1;
    tickEvent = getApplet().startTimer(this, 100);
  }

  /**
    * Start a toss sequence until a given run of heads appears.
    */
  private final void startHeadRunCount() {
    // Interpret the text field.
    Integer t = headRunField.getIntegerValue();
    // A target of 0, or an unparsable value, ends the run on the first tick, since the longest run
    // is never below 0.
    if(t != null) headRunTarget = t.intValue();
    else headRunTarget = 0;
    headRunField.setText("" + headRunTarget); // If user had typed garbage

    // Interpret the probability field.
    double p = 0;
    Double d = probabilityField.getDoubleValue();
    if(d != null) p = d.doubleValue();
    if(p > 1.0) p = 1;  // Scrub bad values.
    if(p < 0.0) p = 0;
    probabilityField.setText("" + p); // If user had typed garbage
    model.setHeadProbability(p); // Set the probability of head.
    chanceChart.setExpectedHeadProbability(model.getHeadProbability());

    tossesDone = 0; // Reset the toss counter.
    model.reset(); // Reset the model data.
    resultStrip.clear();
    startButton.setAvailable(false);
    startButton.setVisible(false);
    resumeButton.setAvailable(false);
    resumeButton.setVisible(true);
    pauseButton.setAvailable(true);
    clearButton.setAvailable(true);
    tickEvent = getApplet().startTimer(this, 100);
  }

  /**
    * Handle toss events. Dispatch to either toss count or head run count.
    */
  public void onTick(TickEvent tick) {
    // Toss count branches.
    if(tossCountRadio.isChecked()) {
			// The mode is read at every tick, so changing the radio mid-run switches the stopping
			// rule for the ongoing sequence.
			tossBatch(tick);
    } else { // Run to a given head run count.
			tossUntilHeadRun(tick);
    }
  }

  /**
    * Toss a batch of coins until the fixed number is exhausted.
    */
  private final void tossBatch(TickEvent tick) {
    // The limit is checked before tossing. The tick after the last batch only stops the run and
    // restores Start.
    if(tossesDone >= tossTotal) { // Time to stop.
      getApplet().stopTicker(tickEvent);
      tickEvent = null;
      resumeButton.setAvailable(false);
      resumeButton.setVisible(false);
      startButton.setAvailable(true);
      startButton.setVisible(true);
      pauseButton.setAvailable(false);
      clearButton.setAvailable(true);
      tick.cancel();
    } else { // Toss one batch.
      String result = "";
      if(tossesDone + batchSize > tossTotal) batchSize = tossTotal - tossesDone; // The last batch stops at the total.
      for(int b = 0; b < batchSize; b++) {
				// Do one toss and record it.
				tossesDone++;
				result = model.toss();
				// Only the last toss of a batch goes through addResult. That call re-measures the
				// whole strip and scrolls, so it runs once per tick, not once per toss.
				if(b < batchSize - 1)
					resultStrip.addPendingResult(result); // Record without scrolling.
				else
					resultStrip.addResult(result); // Record final result.
			}
      // Update the display for the last result.
      coinView.showResult(result);
      // Also update the chances chart.
      chanceChart.setObservedFractions(model.getFractions());
      // Schedule a repaint.
      repaint();
    }
  }

  /**
    * Toss one coin after another until we arrive to the correct target.
    */
  private final void tossUntilHeadRun(TickEvent tick) {
    // See if the desired 'head run' has occurred.
    if(model.getLongestHeadRun() >= headRunTarget) {
      getApplet().stopTicker(tickEvent);
      tickEvent = null;
      resumeButton.setAvailable(false);
      resumeButton.setVisible(false);
      startButton.setAvailable(true);
      startButton.setVisible(true);
      pauseButton.setAvailable(false);
      clearButton.setAvailable(true);
      tick.cancel();
    } else { // Do one toss.
      // Head-run mode has no toss limit. It ends only when the target run appears, or through
      // Pause or Clear.
      String result = model.toss();
      // Record the toss pattern in the strip.
      resultStrip.addResult(result);
      // Update the display.
      coinView.showResult(result);
      // Also update the chances chart.
      chanceChart.setObservedFractions(model.getFractions());
      // Schedule repaint.
      repaint();
    }
  }

  /**
    * Construct a panel, set up its fonts and texts.
    */
  public TossPanel(MApplet applet) {
    super(applet);
    // The applet must be stored before initLabels, which translates through it.
    this.applet = applet;
    titleFont = new MFont(Font.SANS_SERIF, Font.BOLD, 14);
    labelFont = new MFont(Font.SANS_SERIF, Font.PLAIN, 12);
    setFont(titleFont);
    // Get texts.
    initLabels();
  }

}
