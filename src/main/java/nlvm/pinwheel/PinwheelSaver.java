package nlvm.pinwheel;

import java.util.Enumeration;

import matti.geometry.Polygon;
import matti.geometry.Rectangle2;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.widget.GridButton;
import matti.projection.ObjectList;
import matti.shape.Figure;
import matti.shape.LineShape;
import matti.shape.Item;
import matti.shape.composite.StyledGroup;
import matti.xml.XmlAppletSaver;
import matti.xml.XmlValueWriter;

import nlvm.basicshapeui.ImageShape;
import nlvm.basicshapeui.LabeledShape;
import nlvm.basicshapeui.BasicShape;
import nlvm.basicshapeui.ShapeGroup;
import nlvm.basicshapeui.ShapeRegistry;
import nlvm.basicshapeui.ShapeView;

/**
 * Saves the state of the PinwheelApplet as XML: the workspace with its
 * shapes, groups and containers.
 */
public class PinwheelSaver extends XmlAppletSaver {
   /**
    * Formats colors and polygons as XML.
    */
   private XmlValueWriter xmlHelper = new XmlValueWriter();

   /**
    * Registry of the available shape types.
    */
   private ShapeRegistry shapeCatalog;

   /**
    * Toolbar showing the shape types.
    */
   private ShapeView shapeToolbar;

   /**
    * Workspace whose shapes are saved.
    */
   private PinwheelCanvas workspace;

   /**
    * Returns the workspace items in the order they are written, or null if
    * the workspace is empty.
    */
   private final ObjectList orderShapes() {
      // The workspace has no items exactly when lastItemId is negative. With 0 items it is -1 and
      // null is returned.
      int lastItemId = workspace.getItemCount3() - 1, count = lastItemId + 1;
      if (lastItemId < 0)
         return null;

      Item ith = null, lastGroup = null;
      Object[] shapes = new Object[count];
      ObjectList objectsAbove = new ObjectList();

      // Items are visited from the top index down, and the array is filled from its end. j is the
      // next free slot, so the array keeps the workspace's bottom-to-top order.
      for (int j = count - 1, i = lastItemId; i >= 0; --i) {

         ith = (Item)workspace.getItem3(i);

         // Only a group with at least one member is held back. An empty StyledGroup goes on to the
         // checks below like any other item.
         if (ith instanceof StyledGroup
               && ((StyledGroup)ith).childEnumeration().hasMoreElements()) {

            // Place the previously found group.
            if (lastGroup != null) {
               // A new group ends the pending one. Its members were already stored behind slot j,
               // so the group lands directly before them in the written order.
               shapes[j--] = lastGroup;

               if (objectsAbove.size() > 0) {
                  int size = objectsAbove.size();
                  for (int l = 0; l < size; ++l)
                     shapes[j--] = objectsAbove.elementAt(l);

                  objectsAbove.removeAllElements();
               }
            }

            // Remember this group until its members have been seen.
            lastGroup = ith;
            continue;
         }

         // Item that belongs to no group.
         else if (workspace.getParentGroup(ith) == null) {
            // Set to true when an item lower down still belongs to the pending group, so that
            // group cannot be placed yet.
            boolean portalGroup = false;
            if (lastGroup != null) {

               // Look further down for a member of the pending group.
               for (int l = i - 1; l >= 0; --l) {
                  Item parentless = (Item)workspace.getItem3(l);

                  if (!(parentless instanceof StyledGroup)
                        && workspace.getParentGroup(parentless) == lastGroup) {
                     portalGroup = true;
                     break;
                  }
               }

               // No members of the pending group remain below. The group is placed now, ahead of
               // its members in the output, and this item then goes in front of it.
               if (!portalGroup) {
                  shapes[j--] = lastGroup;
                  lastGroup = null;

                  if (objectsAbove.size() > 0) {
                     int size = objectsAbove.size();
                     for (int l = 0; l < size; ++l)
                        shapes[j--] = objectsAbove.elementAt(l);

                     objectsAbove.removeAllElements();
                  }
               }

               // Hold back this item while the pending group has members below.
               else {
                  // This item is not stored here. It is kept in objectsAbove until the pending
                  // group is placed.
                  objectsAbove.add(ith);
                  continue;
               }
            }

            shapes[j--] = ith;
         }
         else
            shapes[j--] = ith;
      }

      // A group still pending after the loop takes the slot before its members, and the items it
      // held back take the first slots.
      if (lastGroup != null)
         shapes[objectsAbove.size()] = lastGroup;
      for (int l = 0, size = objectsAbove.size(); l < size; ++l)
         shapes[size - 1 - l] = objectsAbove.elementAt(l);

      return new ObjectList(shapes, count);
   }

   /**
    * Writes the applet element with the workspace inside.
    */
   public void write() {

      // The root element name must be the one readDocument passes to getRootElement.
      println("<?xml version='1.0'?>");
      println("<PinwheelApplet>");

      writeWorkspace();

      println("</PinwheelApplet>");
   }

   /**
    * Writes the workspace element: its bounds, its origin and the shapes,
    * groups and containers it holds.
    */
   private final void writeWorkspace() {
      Rectangle2 rect = workspace.getWorldBounds();
      Border b = workspace.getBorder();
      // The origin is the world point under the top-left corner inside the border.
      Vector2 origin = workspace.toWorldPoint(workspace.getScrollOffset().addXY(
            b.getLeft(), b.getTop()));

      // Bounds and origin are written in world coordinates. The loader reads these same attribute
      // names.
      println(" <PinwheelWorkspace x_min='" + rect.getMinX() + "' x_max='" + rect.getMaxX()
            + "' y_min='" + rect.getMinY() + "' y_max='" + rect.getMaxY()
            + "' x_origin='" + origin.x + "' y_origin='" + origin.y + "'>");

      ObjectList shapes = orderShapes();

      if (shapes != null) {
         // At most one ShapeGroup and one ShapeContainer are open at a time. Opening another of
         // the same kind first closes the previous one.
         boolean shapeGroupIsOpen = false, containerIsOpen = false;

         int size = shapes.size();
         for (int i = 0; i < size; ++i) {

            Object ith = shapes.elementAt(i);

            // Item is a container.
            if (ith instanceof ShapeGroup) {

               // The end tag of the previous container is written before the next one opens, so
               // containers never nest.
               if (containerIsOpen == true)
                  println("  </ShapeContainer>");
               else
                  containerIsOpen = true;

               print("  <ShapeContainer");

               MColor color = ((Figure)ith).getStartColor();
               if (color != null) {
                  print(" fillColor='" + xmlHelper.formatColor(color) + "'");
               }

               println(" >");

               Polygon poly = ((Figure)ith).getShape();
               if (poly != null)
                  xmlHelper.writePolygon(out, poly);
            }

            // Item is a group.
            else if (ith instanceof StyledGroup) {

               if (shapeGroupIsOpen == true)
                  println("  </ShapeGroup>");
               else
                  shapeGroupIsOpen = true;

               println("  <ShapeGroup>");
            }

            // Item is a plain shape.
            else {
               // An ungrouped shape closes an open group before it is written. An open container
               // is then closed too when the shape lies outside any container.
               if (workspace.getParentGroup((Item)ith) == null
                     && shapeGroupIsOpen == true) {
                  println("  </ShapeGroup>");
                  shapeGroupIsOpen = false;
               }
               if (workspace.findGroupContaining((Item)ith) == null
                     && containerIsOpen == true) {
                  println("  </ShapeContainer>");

                  containerIsOpen = false;
               }

               // Non-figure items reach writeShape and produce no output there.
               writeShape((Item)ith);
            }
         }

         // Close the elements still open.
         if (shapeGroupIsOpen == true)
            println("  </ShapeGroup>");

         if (containerIsOpen == true)
            println("  </ShapeContainer>");
      }

      println(" </PinwheelWorkspace>");
   }

   /**
    * Writes one shape of the workspace with its fill color, image source and
    * polygon. Items that are not figures are skipped.
    */
   private final void writeShape(Item shape) {

      if (!(shape instanceof Figure))
         return;

      Figure figure = (Figure)shape;

      print("    <Shape");

      MColor color = ((Figure)shape).getEndColor();
      if (color != null) {
         print(" fillColor='" + xmlHelper.formatColor(color) + "'");
      }

      if (shape instanceof PinwheelTriangle) {
         print(" level='" + ((PinwheelTriangle)shape).level + "'");
      }

      if (shape instanceof LineShape) {
         print(" src='" + ((LineShape)shape).getSource() + "'");
      }

      println(" >");

      Polygon poly = ((Figure)shape).getShape();
      if (poly != null)
         xmlHelper.writePolygon(out, poly);

      // The end tag starts on a new line after the polygon output.
      println("\r\n    </Shape>");
   }

   /**
    * Writes the catalog of registered shape types.
    */
   private final void writeShapeCatalog() {

      println("  <ShapeCatalog>");

      for (Enumeration iterator = shapeCatalog.elements(); iterator
            .hasMoreElements();) {
         BasicShape shapeType = (BasicShape)iterator.nextElement();

         // Only LabeledShape descriptors are written, and other registry entries are skipped.
         if (shapeType instanceof LabeledShape)
            writeShapeType((LabeledShape)shapeType);
      }

      println("  </ShapeCatalog>");
   }

   /**
    * Writes the shape types shown in the toolbar.
    */
   private final void writeShapeToolbar() {

      println("  <ShapeToolbar>");

      BasicShape shape = null;
      GridButton item = null;

      for (Enumeration iterator = shapeToolbar.itemsEnumerator(); iterator
            .hasMoreElements();) {
         item = (GridButton)iterator.nextElement();
         // Every toolbar button must carry a BasicShape as user data, or this cast fails.
         shape = (BasicShape)item.getUserData();

         print("   <ToolbarItem shape='");
         print(shape.getName());
         println("'/>");
      }

      println("  </ShapeToolbar>");
   }

   /**
    * Writes one shape type of the catalog with its name, fill color, image
    * source, rotation and polygon.
    */
   private final void writeShapeType(LabeledShape shape) {

      Polygon path = shape.getPosition();

      print("   <ShapeType name='");
      print(shape.getName());

      print("' fillColor='");
      xmlHelper.writeColor(out, shape.getFillColor());

      if (shape instanceof ImageShape)
         print("' src='" + ((ImageShape)shape).getImageName());

      print("' rotation='");
      // The rotation attribute is filled with getSize() as an integer string.
      print(new Integer(shape.getSize()).toString());
      println("'>");

      xmlHelper.writePolygon(out, path);
      println("   </ShapeType>");
   }

   /**
    * Creates a saver for the given applet.
    *
    * @param applet Applet whose workspace is saved.
    */
   public PinwheelSaver(MApplet applet) {
      super(applet);

      xmlHelper.setPrecision(2);

      // The applet must be a PinwheelApplet, or these casts throw ClassCastException.
      shapeCatalog = ((PinwheelApplet)applet).getEditor();
      shapeToolbar = ((PinwheelApplet)applet).getView();
      workspace = ((PinwheelApplet)applet).getPinwheel();
   }
}
