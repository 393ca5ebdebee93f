/*
 * Writes the plot as XML: a ScatterPlotApplet root holding a ScatterPlotWorkspace element whose
 * attributes are the four bounds, with one formatted line per point inside it. The loader finds
 * the workspace with findDescendant, so this nesting reads back.
 */
package nlvm.scatterplot;

import matti.geometry.Vector2;
import matti.gui.MApplet;
import matti.xml.XmlAppletSaver;
import matti.xml.XmlValueWriter;

public class ScatterPlotSaver extends XmlAppletSaver {

  private XmlValueWriter formatter = new XmlValueWriter();
  private ScatterPlotApplet applet;
  private ScatterPlot plot;

  public void write() {
    writeLine("<?xml version='1.0'?>");
    writeLine("<ScatterPlotApplet>");
    writeWorkspace();
    writeLine("</ScatterPlotApplet>");
  }

  private final void writeWorkspace() {
    double x1 = plot.getXMin();
    double x2 = plot.getXMax();
    double y1 = plot.getYMin();
    double y2 = plot.getYMax();
    // Bounds are written with Java's default double text, which the loader parses back with new
    // Double.
    writeLine(" <ScatterPlotWorkspace xMin='" + x1 + "' xMax='" + x2 +
         "' yMin='" + y1 + "' yMax='" + y2  + "'>");
    Vector2[] points = plot.getPoints();
    for (int i = 0; i < points.length; i++) {
      writeLine("  " + formatter.format(points[i]));
    }
    writeLine(" </ScatterPlotWorkspace>");
  }

  public ScatterPlotSaver(MApplet applet) {
    super(applet);
    formatter.setIndent(2);
    this.applet = (ScatterPlotApplet)applet;
    plot = ((ScatterPlotApplet)applet).getPlot();
  }
}
