/*
 * Restores a saved scatter plot from XML. It clears the plot, finds the ScatterPlotWorkspace
 * element, applies its four bounds through setScale with the fields updated, and then builds a
 * PointRenderer for each CPoint child and hands the whole list to the plot in one call. reset
 * simply returns the applet to its default view.
 */
package nlvm.scatterplot;

import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.projection.ObjectList;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlElement;
import matti.xml.XmlElementIterator;
import matti.xml.XmlValueReader;

public class ScatterPlotLoader extends XmlAppletLoader {

  private XmlValueReader pointParser = new XmlValueReader();
  private ScatterPlot plot;

  protected void readDocument() {
    plot.clear();

    XmlElement root = getRootElement();

    // A missing root or workspace element leaves the plot cleared and the scale unchanged.
    if (root == null) {
      return;
    }
    XmlElement ne = root.findDescendant("ScatterPlotWorkspace");

    if (ne == null) {
      return;
    }
    String xMinString = ne.getAttribute("xMin");
    String xMaxString = ne.getAttribute("xMax");
    String yMinString = ne.getAttribute("yMin");
    String yMaxString = ne.getAttribute("yMax");
    // A missing or non-numeric bound attribute throws here, after the plot has already been
    // cleared.
    double xMin = new Double(xMinString).doubleValue();
    double xMax = new Double(xMaxString).doubleValue();
    double yMin = new Double(yMinString).doubleValue();
    double yMax = new Double(yMaxString).doubleValue();
    ((ScatterPlotApplet)applet).setScale(xMin, xMax, yMin, yMax, true);
    loadPoints(ne);
    plot.repaint();
  }

  public void reset() {
    ((ScatterPlotApplet)applet).resetView();
  }

  private final void loadPoints(XmlElement parent) {
    ObjectList points = new ObjectList();

    XmlElementIterator iterator = parent.getChildrenNamed("CPoint");

    while (iterator.hasNext()) {
      XmlElement ne = iterator.next();
      Vector2 p = pointParser.readPoint(ne);
      String colorSpec = ne.getAttribute("color");
      // Null keeps the renderer's default color when the attribute is absent or empty.
      MColor color = null;  // default
      if (colorSpec != null && colorSpec.length() > 0) {
        color = pointParser.parseColor(colorSpec);
      }
      points.add(new PointRenderer(p, color));
      ne.getNextSibling();
    }
    plot.loadEntries(points);
  }

  public ScatterPlotLoader(MApplet applet) {
    super(applet);
    // getPlot is read once here, so the loader must be built after the applet has created its
    // plot.
    plot = ((ScatterPlotApplet)applet).getPlot();
  }
}
