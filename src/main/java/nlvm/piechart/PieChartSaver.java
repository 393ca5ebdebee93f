/*
 * Writes the pie chart applet's state as XML: a root element around a workspace carrying the
 * show-key flag and one Category element per text-field row, with the name and value escaped.
 */
package nlvm.piechart;

import matti.gui.MApplet;
import matti.xml.XmlAppletSaver;

/**
 * Writes the state of the pie chart applet in XML format.
 */
public class PieChartSaver extends XmlAppletSaver {
  private PieChartApplet applet;
 
  public void write() {
    writeLine("<?xml version='1.0'?>");
    writeLine("<PieChartApplet>");
    writeWorkspace();
    writeLine("</PieChartApplet>");
  }

  private final void writeWorkspace() {
    String[] values = applet.getValues();
    String[] categories = applet.getCategories();
    writeLine(" <PieChartWorkspace show_key='" +
        applet.isShowKey() + "'>");
    // Empty rows are written too, so each row keeps its index when the loader reads it back.
    for (int i = 0; i < categories.length; i++)
      writeLine("  <Category name='" + escape(categories[i]) + "' value='" + escape(values[i]) +
        "' />");

    writeLine(" </PieChartWorkspace>");
  }



  public PieChartSaver(MApplet applet) {
    super(applet);

    this.applet = (PieChartApplet) applet;
  }

}
