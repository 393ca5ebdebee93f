package nlvm.pinwheel;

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
import nlvm.basicshapeui.BasicShape;
import nlvm.basicshapeui.ShapeGroup;
import nlvm.basicshapeui.ShapeRegistry;
import nlvm.basicshapeui.ShapeView;

/**
 * Class to load an xml saved Applet data file and present the contents in the
 * PinwheelApplet.
 */
public class PinwheelLoader extends XmlAppletLoader {
   /**
    * Parses colors and polygons.
    */
   private XmlValueReader colorParser = new XmlValueReader();

   /**
    * Registry that loaded shape types are added to.
    */
   private ShapeRegistry shapeCatalog;

   /**
    * Toolbar that shows shape types.
    */
   private ShapeView shapeToolbar;

   /**
    * Workspace that receives the loaded shapes.
    */
   private PinwheelCanvas workspace;

   /**
    * Reads the applet element: catalog, toolbar and workspace.
    */
   protected void readDocument() {
      XmlElement applet = getRootElement("PinwheelApplet");

      if (applet == null) {
         return;
      }

      String showControls = applet.getAttribute("show_controls");
      // Only the exact value "false" hides the controls. A missing attribute or any other value
      // keeps them shown.
      boolean showGUI = ("false".equals(showControls)) ? false : true;

      if (showGUI) {

         // Load available shapes.
         XmlElement shapeCatalog = applet.findDescendant("ShapeCatalog");
         // The catalog is loaded before the toolbar because the toolbar looks up shape types by
         // name in the registry.
         if (shapeCatalog != null) {
            loadShapeCatalog(shapeCatalog);
         }

         // Load layout-items of toolbar.
         XmlElement toolbarItems = applet.findDescendant("ShapeToolbar");

         if (toolbarItems != null) {
            loadToolbar(toolbarItems);
         }
      }
      else {
         ((PinwheelApplet)getMApplet()).setShowControls(false);
      }

      // Load the items of the workspace.
      XmlElement workspace = applet.findDescendant("PinwheelWorkspace");

      if (workspace != null) {
         loadWorkspace(workspace);
      }
   }

   /**
    * Clears the workspace.
    */
   public void reset() {
      // Only the workspace is cleared. Catalog and toolbar entries stay.
      workspace.removeAll();
      workspace.resetView();
   }

   /**
    * Registers the shape types of the catalog element, as image shapes when
    * they have a source, else as polygon shapes.
    *
    * @param catalog Catalog element.
    */
   private final void loadShapeCatalog(XmlElement catalog) {
      String shapeName, imageName, colorRdd;
      MColor fillColor;
      Polygon boundary;

      XmlElement shapeType, polygon;
      XmlElementIterator iterator = catalog
            .getChildrenById("ShapeType");

      while (iterator.hasNext() == true) {
         shapeType = iterator.next();
         shapeName = shapeType.getAttribute("name");

         // imageName is null when no src is given.
         imageName = shapeType.getAttributeOr("src", null);

         // set color
         colorRdd = shapeType.getAttributeOr("fillColor", null);
         // Without a fillColor attribute the shape type gets a null color.
         fillColor = (colorRdd == null) ? null : colorParser
               .parseColor(colorRdd);

         polygon = shapeType.findDescendant("CPolygon");
         boundary = ((polygon == null) ? null : colorParser
               .readPolygon(polygon));

         // A type with a src is registered even without a polygon. Without a src a polygon is
         // required, or the type is skipped. Polygon types get 0 as their third argument.
         if (imageName != null)
            shapeCatalog.register(new ImageShape(shapeName, imageName,
                  boundary, fillColor));
         else if (boundary != null)
            shapeCatalog.register(new LabeledShape(shapeName, boundary, 0,
                  fillColor));
      }
   }

   /**
    * Loads the shapes of a container element and adds them to a new
    * container with the element's polygon.
    *
    * @param container Container element.
    */
   private final void loadShapeContainer(XmlElement container) {
      ObjectList children = new ObjectList();
      Item child;

      for (XmlElementIterator iterator = container
            .getChildrenNamed("Shape"); iterator.hasNext() == true;) {
         // loadShape already adds each shape to the workspace. A null result, meaning no polygon,
         // is put in the list as well.
         child = loadShape(iterator.next());

         children.add(child);
      }

      XmlElement polygon = container.findDescendant("CPolygon");
      Polygon boundary = colorParser.readPolygon(polygon);

      // The container is created after its shapes exist in the workspace, and the shapes are then
      // attached to it.
      ShapeGroup shapeGroup = new ShapeGroup(workspace, boundary);

      for (Enumeration e = children.elements(); e.hasMoreElements();) {
         shapeGroup.addChild((Item)e.nextElement());
      }
   }

   /**
    * Loads one shape element into the workspace.
    *
    * @param shape Shape element.
    * @return The added item, or null if the element has no polygon.
    */
   private final Item loadShape(XmlElement shape) {
      MColor color;
      String colorRdd;
      new Vector2();
      Item item = null;
      Polygon boundary = null;

      colorRdd = shape.getAttribute("fillColor");
      // An empty fillColor value means the shape gets no color.
      color = (colorRdd.length() == 0) ? null : colorParser
            .parseColor(colorRdd);

      XmlElement polygon = shape.findDescendant("CPolygon");
      boundary = colorParser.readPolygon(polygon);

      // Without a polygon nothing is added, and null is returned.
      if (boundary != null) {
         item = workspace.createShape(boundary, color);
         if (item instanceof PinwheelTriangle)
            ((PinwheelTriangle)item).level = shape.getInt("level");
      }

      return item;
   }

   /**
    * Loads the shapes of a group element and adds them to a new group.
    *
    * @param shapeGroup Group element.
    */
   private final void loadShapeGroup(XmlElement shapeGroup) {
      Item child = null;
      ObjectList children = new ObjectList();

      for (XmlElementIterator iterator = shapeGroup
            .getChildrenNamed("Shape"); iterator.hasNext() == true;) {
         child = loadShape(iterator.next());

         children.add(child);
      }

      StyledGroup group = new StyledGroup(workspace);

      for (Enumeration iterator = children.elements(); iterator
            .hasMoreElements();) {
         child = (Item)iterator.nextElement();

         group.add(child);
      }
      // In front of its members until loadWorkspace turns the order round.
      workspace.addChild(group);
   }

   /**
    * Shows the registered shape types named by the toolbar items and sets the
    * number of toolbar columns.
    *
    * @param toolbar Toolbar element.
    */
   private final void loadToolbar(XmlElement toolbar) {
      XmlElement item;
      String shapeName, colorRdd;
      double size;
      MColor fillColor;

      for (XmlElementIterator iterator = toolbar
            .getChildrenById("ToolbarItem"); iterator.hasNext() == true;) {
         item = iterator.next();

         shapeName = item.getAttribute("shape");
         colorRdd = item.getAttribute("fillColor");

         // Zoom is 1 when the attribute is absent.
         size = item.getDoubleOr("zoom", 1.);

         // retrieve value at name-tag
         BasicShape shape = shapeCatalog.getShape(shapeName);

         // Names not in the catalog are skipped.
         if (shape != null) {
            if (colorRdd.length() == 0)
               fillColor = shape.getFillColor();
            else
               fillColor = colorParser.parseColor(colorRdd);

            shapeToolbar.showShapeStyled(shape, fillColor, size);
         }
      }

      ((PinwheelApplet)applet).setLayoutMode(toolbar.getIntOr("cols", 1));
   }

   /**
    * Load the workspace state.
    */
   private final void loadWorkspace(XmlElement ws) {
      // Start from an empty workspace.
      workspace.removeAll();

      // Get workspace bounds
      String x_min = ws.getAttributeOr("x_min", null);

      // Bounds are read only when x_min exists, and then x_max, y_min and y_max are read too. The
      // grid is shown only when no bounds are given.
      if (x_min != null) {
         double x_min_val = ws.getDouble("x_min");
         double x_max = ws.getDouble("x_max");
         double y_min = ws.getDouble("y_min");
         double y_max = ws.getDouble("y_max");

         workspace.setRange(x_min_val, x_max, y_min, y_max);

         // Get workspace origin
         String x_origin = ws.getAttributeOr("x_origin", null);
         if (x_origin != null) {
            double x_origin_val = ws.getDouble("x_origin");
            double y_origin_val = ws.getDouble("y_origin");

            // The saved origin is a world point. Its screen position, negated, becomes the view
            // offset.
            workspace.setScrollPosition(workspace
                  .toScreenPoint(new Vector2(x_origin_val, y_origin_val))
                  .scale(-1));
         }
         ((PinwheelApplet)getMApplet()).setShowGrid(false);
      }
      else {
         ((PinwheelApplet)getMApplet()).setShowGrid(true);
      }

      // Optional workspace attributes:
      String containers = ws.getAttributeOr("containers", null);

      // These options only switch a feature off, and only on "false". Any other value leaves the
      // current setting as it is.
      if (containers != null && containers.equals("false")) {
         workspace.setMultiSelect(false);
      }

      String allow_delete = ws.getAttributeOr("allow_delete", null);

      if (allow_delete != null && allow_delete.equals("false")) {
         workspace.setDeletable(false);
      }

      String show_scrollbars = ws.getAttributeOr("show_scrollbars", null);

      if (show_scrollbars != null && show_scrollbars.equals("false")) {
         workspace.setHandlesVisible(false);
      }

      String support_grouping = ws.getAttributeOr("support_grouping",
            null);

      if (support_grouping != null && support_grouping.equals("false")) {
         workspace.setPassThrough(false);
      }

      // Load the child elements one after another.
      XmlElement childElement = ws.getFirstChild();

      while (childElement != null) {
         String elementName = childElement.getName();

         // Element names must match what the saver writes. Other names are passed over.
         if ("Shape".equals(elementName)) {
            loadShape(childElement);
         }
         else if ("ShapeGroup".equals(elementName)) {
            loadShapeGroup(childElement);
         }
         else if ("ShapeContainer".equals(elementName)) {
            loadShapeContainer(childElement);
         }

         childElement = childElement.getNextSibling();
      }

      // The saver writes the topmost item first and each new item came on top: turn the order
      // round.
      for (int i = 1; i < workspace.getItemCount3(); i++)
         workspace.addChild(workspace.getItem3(i));
      workspace.repaint();

      String randomize_placement = ws.getAttributeOr(
            "randomize_placement", null);

      // Only the exact value "true" requests a refresh, after all items are loaded.
      if (randomize_placement != null
            && randomize_placement.equals("true")) {
         ((PinwheelApplet)getMApplet()).setNeedsRefresh(true);
      }
   }

   /**
    * Creates a loader for the given applet.
    *
    * @param applet Applet preparing to load workspace.
    */
   public PinwheelLoader(MApplet applet) {
      super(applet);

      // The applet must be a PinwheelApplet, or these casts throw ClassCastException.
      shapeCatalog = ((PinwheelApplet)applet).getEditor();
      shapeToolbar = ((PinwheelApplet)applet).getView();
      workspace = ((PinwheelApplet)applet).getPinwheel();
   }
}
