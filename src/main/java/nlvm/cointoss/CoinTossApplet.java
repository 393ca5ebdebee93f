package nlvm.cointoss;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.text.TextArea;

/**
  * An applet that displays the results of tossing a coin, a number
  * of times or until a run of heads of a given length.
  */
public class CoinTossApplet extends MApplet {
  /**
    * 1 = Number of tosses, 2 = Longest run of heads.
    */
  int displayMode = 1; // Default = number of tosses.
  TextArea controls;
  TossPanel tossPanel;
  /**
    * Set up the title and the toss panel.
    */
  public void createComponents() {
		// If no parameter was given, display number of tosses.
    if(getParameter("type") != null &&
        getParameter("type").equalsIgnoreCase("pattern"))
      displayMode = 2;
    else
      displayMode = 1;

    controls = new TextArea(this, "Coin Tossing");
    controls.setBounds2(5, 5, getWidth() - 10, 35);
    controls.setBorder(Border.NONE);
    controls.setFont(new MFont("Helvetica", 1, 20));
    controls.setHighlight(true);
    controls.setAutoResize(false);
    controls.setForegroundColor(getForegroundColor());

    tossPanel = new TossPanel(this);
    tossPanel.setBounds2(2, 50, getWidth() - 4, getHeight() - 50);
    tossPanel.setBorder(Border.NONE);
    tossPanel.setForegroundColor(getForegroundColor());
  }

  /**
    * Load the parameters and set the display mode.
    */
  public void onStart() {
    // loadParameters writes into the panel's text fields. Those fields are created in
    // TossPanel.setupComponent, so they must exist before this runs.
    tossPanel.loadParameters();
		// Any mode other than 1 selects head-run mode. The mode is applied after the parameters
		// are loaded.
		tossPanel.setMode(displayMode);
  }

  /**
    * Constructor.
    */
  public CoinTossApplet() {
    super();
    // The default size is 500 by 390 pixels. The panel and title take their sizes from getWidth
    // and getHeight, so they follow a resize.
    resizable = true;
    width = 500;
    height = 390;
    setBackgroundColor(MColor.APPLET_BACKGROUND);
  }

}
