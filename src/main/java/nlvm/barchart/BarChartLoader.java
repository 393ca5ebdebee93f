/*
 * Restores a saved chart from XML. Column elements fill the bar values and labels in order. The
 * workspace's rows, columns and display type then go through the applet, so the controls and the
 * chart agree. A missing root or workspace element leaves the chart untouched.
 */
package nlvm.barchart;

import matti.gui.MApplet;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlElement;
import matti.xml.XmlElementIterator;

public class BarChartLoader extends XmlAppletLoader {
  private BarChartApplet applet;
  private BarChartView chart;

  protected void readDocument() {
    XmlElement barChartElement = getRootElement("BarChartApplet");
    if (barChartElement == null) 
      return;

    XmlElement workspace = barChartElement.findDescendant("BarChartWorkspace");
    if (workspace == null) 
      return;

    loadChart(workspace);
    chart.repaint();
  }

  public void reset() {
    // Returns to the applet's defaults: 5 rows, 7 columns, STANDARD.
    applet.applyChartState(5, 7, 0);
    chart.repaint();
  }

  private final void loadChart(XmlElement workspace) {
    int index = 0;
    XmlElementIterator columns = workspace.getChildrenById("Column");

    while (columns.hasNext()) {
      XmlElement column = columns.next();
      String label = column.getAttributeOr("label", "");
      int amount = column.getIntOr("amount", 0);

      // Columns fill slots in document order. setColumn doesn't repaint, so readDocument repaints
      // at the end.
      chart.setColumn(index++, amount, label);
    }

    int rows = workspace.getIntOr("rows", 5);
    int columnCount = workspace.getIntOr("columns", 7);
    String displayType = workspace.getAttributeOr("display_type", "standard");

    // An unrecognised display_type skips applyChartState, leaving rows, columns and mode as they
    // were.
    if ("standard".equals(displayType)) 
      applet.applyChartState(rows, columnCount, 0);
    else if ("totals".equals(displayType)) 
      applet.applyChartState(rows, columnCount, 1);
    else if ("percentages".equals(displayType)) 
      applet.applyChartState(rows, columnCount, 2);
  }

  public BarChartLoader(MApplet applet) {
    super(applet);
    this.applet = (BarChartApplet)applet;
    chart = this.applet.getChart();
  }
}
