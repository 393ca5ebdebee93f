package nlvm.cointoss;

import java.util.Enumeration;

import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.projection.ObjectList;

/**
  * A strip that shows the pattern of coin toss results. Long patterns
  * can be scrolled sideways.
  */
public class ResultStrip extends MInteractiveComponent {

  ObjectList results = new ObjectList();
  int margin = 5;
  int top;
  String headSymbol;
  String tailSymbol;

  /**
    * Add a new result to the strip.
    */
  public void addResult(String outcome) {
    results.add(outcome);
    // The viewport widens to fit all results, so scrollToEnd can bring the newest one into view.
    setViewportSize(totalWidth(), getHeight());
    scrollToEnd();
  }

  /**
    * Add a new result without scroll.
    */
  public void addPendingResult(String outcome) {
    // The viewport is not resized here. The next addResult measures these pending results too.
    results.add(outcome);
  }

  /**
    * Compute the total width of the results.
    */
  public int totalWidth() {
    Painter g = getBufferGraphics();
    int w = margin;
    int n = results.size();
    for(Enumeration e = results.elements(); e.hasMoreElements();) {
      String s = (String)e.nextElement();
      w += g.stringWidth(s.equals("H ") ? headSymbol : tailSymbol);
    }
    return w;
  }

  /**
    * Paint the strip.
    */
  public void paintContent(Painter g) {
    // Measure the height.
    top = g.getLineHeight();
    int left = margin;
    int n = results.size();
    for(Enumeration e = results.elements(); e.hasMoreElements();) {
      String s = (String)e.nextElement();
      String c;
      // Only the exact string "H " from TossStatistics.toss counts as a head. Any other outcome is
      // drawn as a tail.
      if(s.equals("H ")) {
        c = headSymbol;
        g.setColorTheme(MColor.PRIMARY);
      } else {
				c = tailSymbol;
        g.setColorTheme(MColor.SECONDARY);
      }
      g.drawLabel(c, left, top);
      left += g.stringWidth(c);
    }
  }

  /**
    * Reset internal records.
    */
  public void clear() {
    results.clear();
  }

  /**
    * Construct the strip, find out texts and set colours.
    */
  public ResultStrip(MComponent parent) {
    super(parent);
    setBorder(Border.SUNKEN);
    setForegroundColor(MColor.PANEL_FOREGROUND);
    MApplet applet = parent.getApplet();
    // Stored outcomes stay "H " and "T ". Only the drawn symbols are translated.
    headSymbol = applet.translate("H ");
    tailSymbol = applet.translate("T ");
    clear();
  }

}
