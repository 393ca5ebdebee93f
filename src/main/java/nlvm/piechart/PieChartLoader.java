package nlvm.piechart;

import matti.gui.MApplet;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlElementIterator;
import matti.xml.XmlElement;

public class PieChartLoader extends XmlAppletLoader {

  private PieChartApplet applet;

  protected void readDocument() {
    XmlElement root = getRootElement("PieChartApplet");
    // A missing root or workspace leaves the current fields untouched and draws nothing.
    if (root == null) return;

    XmlElement workspace = root.findDescendant("PieChartWorkspace");
    if (workspace == null) return;

    loadEntries(workspace);
    
    applet.loadComplete();
  }

  private final void loadEntries(XmlElement workspace) {
    // show_key defaults to true when the attribute is absent.
    applet.setShowKey(workspace.getBooleanOr("show_key", true));
    
    // read in the category entries and add them to the applet
    int i = 0;
    for (XmlElementIterator categories = workspace.getChildrenNamed("Category"); categories.hasNext();) {
      XmlElement category = categories.next();
      String name = category.getAttribute("name");
      // A name of "null" is what string concatenation writes for a null name. Such rows are
      // skipped but keep their row number.
      if (name == null || name.equals("null")) {
        i++;
        continue;
      }
      // More than maxEntries categories would index past the applet's fields.
      applet.setEntry(i++,name,category.getAttributeOr("value",""));
    }
  }
  
  public void reset() {
    applet.clearChart();
  }

  public PieChartLoader(MApplet applet) {
    super(applet);
    this.applet = (PieChartApplet) applet;
  }

}
