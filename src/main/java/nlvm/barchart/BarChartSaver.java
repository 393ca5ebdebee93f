/*
 * Writes the chart as the XML that BarChartLoader reads back: one workspace element holding rows,
 * columns and display type, and one Column element for each visible bar.
 */
package nlvm.barchart;

import matti.gui.MApplet;
import matti.xml.XmlAppletSaver;

public class BarChartSaver extends XmlAppletSaver {
  private BarChartApplet applet;
  private BarChartView chart;

  public void write() {
    writeLine("<?xml version='1.0'?>");
    writeLine("<BarChartApplet>");
    saveWorkspace();
    writeLine("</BarChartApplet>");
  }

  private final void saveWorkspace() {
    int rows = chart.getRows();
    int columns = chart.getColumns();
    // Indexed by the display type constant, so the names follow the STANDARD, TOTALS, PERCENTAGES
    // order and match the loader's strings.
    String displayType = new String[] {"standard", "totals", "percentages"}[chart.data.getDisplayType()];
    int[] amounts = chart.getValues();
    String[] labels = chart.getLabels();

    writeLine(" <BarChartWorkspace rows='" + rows + "' columns='" + columns 
      + "' display_type='" + displayType + "'>");

    for (int column = 0; column < columns; column++) 
      writeLine("  <Column amount='" + amounts[column] + "' label='" + escape(labels[column]) + "' />");

    writeLine(" </BarChartWorkspace>");
  }

  public BarChartSaver(MApplet applet) {
    super(applet);
    this.applet = (BarChartApplet)applet;
    chart = this.applet.getChart();
  }
}
