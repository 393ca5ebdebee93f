package nlvm.patternblocks;

import java.util.Enumeration;

import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.projection.ObjectList;
import matti.shape.Item;
import matti.shape.composite.StyledGroup;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlElement;
import matti.xml.XmlElementIterator;
import matti.xml.XmlValueReader;

import nlvm.basicshapeui.ImageShape;
import nlvm.basicshapeui.LabeledShape;
import nlvm.basicshapeui.ShapeGroup;
import nlvm.basicshapeui.BasicShape;
import nlvm.basicshapeui.ShapeRegistry;
import nlvm.basicshapeui.ShapeView;

/**
 * Reads a PatternBlocksApplet xml document into the applet's shape catalog, palette and workspace.
 * The loader takes these from the applet when it is constructed.
 */
public class PatternBlocksLoader extends XmlAppletLoader {

  private XmlValueReader converter = new XmlValueReader();
  private ShapeRegistry catalog;
  private ShapeView toolbar;
  private ShapeWorkspace workspace;

  /* AppletLoader implementation */

  protected void readDocument() {
    XmlElement root = getRootElement("PatternBlocksApplet");
    if (root == null) return;
    // Any value other than exactly "false" keeps the controls shown, including a missing
    // attribute. The catalog and toolbar are read only in that case.
    boolean show = !"false".equals(root.getAttribute("show_controls"));
    if (show) {
      XmlElement catalog = root.findDescendant("ShapeCatalog");
      if (catalog != null) loadShapeCatalog(catalog);
      XmlElement toolbar = root.findDescendant("ShapeToolbar");
      if (toolbar != null) loadToolbar(toolbar);
    } else {
      ((PatternBlocksApplet)getMApplet()).setShowControls(false);
    }
    // The workspace is read whether or not the controls are shown.
    XmlElement workspace = root.findDescendant("PatternBlocksWorkspace");
    if (workspace != null) loadWorkspace(workspace);
   }

  /**
   * Empties and redraws the workspace. The catalog and palette keep what was loaded.
   */
  public void reset() {
    workspace.removeAll();
    workspace.repaint();
  }

  /* Constructor */

  public PatternBlocksLoader(MApplet applet) {
    super(applet);
    // The applet must be a PatternBlocksApplet; any other MApplet throws a ClassCastException
    // here.
    catalog = ((PatternBlocksApplet)applet).getShapeLibrary();
    toolbar = ((PatternBlocksApplet)applet).getPalette();
    workspace = ((PatternBlocksApplet)applet).getCanvas();
  }

  // =================================================================================

  /* Loads a pallet of shape types, each of which is identified by a name and
   * is associated with a description of the shape, a fill-color, and an image
   */

  private final void loadShapeCatalog(XmlElement data) {
    for (XmlElementIterator iter = data.getChildrenById("ShapeType"); iter.hasNext();) {
      XmlElement e = iter.next();
      String name = e.getAttribute("name");
      String src = e.getAttributeOr("src", null);
      String color = e.getAttributeOr("fillColor", null);
      // A missing fillColor leaves the colour null.
      MColor fillColor = color == null ? null : converter.parseColor(color);
      XmlElement pgon = e.findDescendant("CPolygon");
      Polygon figure = pgon == null ? null : converter.readPolygon(pgon);
      // A src attribute makes an image shape even without a polygon. A type with neither src nor
      // CPolygon is skipped without notice.
      if (src != null) catalog.register(new ImageShape(name, src, figure, fillColor));
      else if (figure != null) catalog.register(new LabeledShape(name, figure, 0, fillColor));
    }
  }

  /* Reads a collection of shapes and an outline polygon, and places the
   * shapes in a new container on the workspace.
   */

  private final void loadShapeContainer(XmlElement data) {
    // The shapes are created on the workspace first, then handed to the new container in document
    // order.
    ObjectList shapes = new ObjectList();
    for (XmlElementIterator iter = data.getChildrenNamed("Shape"); iter.hasNext(); ) {
      Item shape = buildShape(iter.next());
      shapes.add(shape);
    }
    XmlElement pgon = data.findDescendant("CPolygon");
    Polygon figure = converter.readPolygon(pgon);
    ShapeGroup group = new ShapeGroup(workspace, figure);
    if (data.getAttributeOr("fillColor", null) != null) group.setStartColor(converter.parseColor(data.getAttribute("fillColor")));
    workspace.addItem2(group);
    for (Enumeration jtems = shapes.elements(); jtems.hasMoreElements(); ) {
      group.addChild((Item)jtems.nextElement());
    }
  }

  /* Creates a shape instance based on the data given.
   */
  private final Item buildShape(XmlElement data) {
    Vector2 refPt = new Vector2();
    String colorProt = data.getAttribute("fillColor");
    // An empty fillColor gives a null colour instead of being parsed.
    MColor fillColor = colorProt.length() == 0 ? null : converter.parseColor(colorProt);
    XmlElement pgon = data.findDescendant("CPolygon");
    Polygon figure = converter.readPolygon(pgon);
    Item shape = null;
    // Without a polygon nothing is created and null is returned.
    if (figure != null) shape = workspace.createShape(figure, fillColor);
    return shape;
  }

  /* Creates a group of shapes from the data given.
   */
  private final void loadShapeGroup(XmlElement data) {
    ObjectList shapes = new ObjectList();
    for (XmlElementIterator iter = data.getChildrenNamed("Shape"); iter.hasNext(); ) {
      Item shape = buildShape(iter.next());
      shapes.add(shape);
    }
    StyledGroup group = new StyledGroup(workspace);
    for (Enumeration jtems = shapes.elements(); jtems.hasMoreElements(); ) {
      group.add((Item)jtems.nextElement());
    }
    workspace.addChild(group); // in front of its members until loadWorkspace turns the order round
  }

  /* Loads the specified shape types as selectable shapes and creates a shape toolbox.
   */

  private final void loadToolbar(XmlElement data) {
    for (XmlElementIterator iter = data.getChildrenById("ToolbarItem"); iter.hasNext(); ) {
      XmlElement e = iter.next();
      String prot = e.getAttribute("shape");
      String colorProt = e.getAttribute("fillColor");
      // A missing zoom means scale 1.0, so the shape is shown unscaled.
      double scale = e.getDoubleOr("zoom", 1.0);
      BasicShape shape = catalog.getShape(prot);
      // Items naming a shape that is not in the catalog are skipped. This is why readDocument() reads the
      // catalog before the toolbar.
      if (shape != null) {
        MColor fillColor = colorProt.length() == 0 ? shape.getFillColor() : converter.parseColor(colorProt);
        toolbar.showShapeStyled(shape, fillColor, scale);
      }
    }
    // The column count defaults to 1.
    int cols = data.getIntOr("cols", 1);
    ((PatternBlocksApplet)applet).setPaletteColumns(cols);
  }

  /* Configures the workspace and creates the shapes it lists.
   */

  private final void loadWorkspace(XmlElement data) {
    // The workspace is cleared before anything is added, so reloading does not stack new shapes on
    // old ones.
    workspace.removeAll();
    // Set the size of the world window
    if (data.getAttributeOr("x_min", null) != null) {
      double xMin = data.getDouble("x_min");
      double xMax = data.getDouble("x_max");
      double yMin = data.getDouble("y_min");
      double yMax = data.getDouble("y_max");
      workspace.setRange(xMin, xMax, yMin, yMax);
      // Set the position of the world origin
      if (data.getAttributeOr("x_origin", null) != null) {
        double xOrigin = data.getDouble("x_origin");
        double yOrigin = data.getDouble("y_origin");
        Vector2 p = new Vector2(xOrigin, yOrigin);
        workspace.setScrollPosition(workspace.toScreenPoint(p).scale(-1));
      }
      ((PatternBlocksApplet)getMApplet()).setPerspectiveEnabled(false);
    } else {
      ((PatternBlocksApplet)getMApplet()).setPerspectiveEnabled(true);
    }
    // Determine if shape containers are allowed
    if ("false".equals(data.getAttributeOr("containers", null))) {
      workspace.setMultiSelect(false);
    }
    // Determine if shapes may be deleted
    if ("false".equals(data.getAttributeOr("allow_delete", null))) {
      workspace.setDeletable(false);
    }
    // Determine if scrollbars should be shown
    if ("false".equals(data.getAttributeOr("show_scrollbars", null))) {
      workspace.setHandlesVisible(false);
    }
    // Determine if grouping is supported
    if ("false".equals(data.getAttributeOr("support_grouping", null))) {
      workspace.setPassThrough(false);
    }

    // Create the shapes in this workspace
    for (XmlElement e = data.getFirstChild(); e != null; e = e.getNextSibling()) {
      String name = e.getName();
      if ("Shape".equals(name)) buildShape(e);
      else if ("ShapeGroup".equals(name)) loadShapeGroup(e);
      else if ("ShapeContainer".equals(name)) loadShapeContainer(e);
    }
    // The saver writes the topmost item first and each new item came on top: turn the order round.
    for (int i = 1; i < workspace.getItemCount3(); i++) workspace.addChild(workspace.getItem3(i));
    workspace.repaint();
    // Animation is turned on only for exactly "true".
    if ("true".equals(data.getAttributeOr("randomize_placement", null))) {
      ((PatternBlocksApplet)getMApplet()).setAnimated(true);
    }
  }

}
