package nlvm.patternblocks;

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
import matti.shape.Item;
import matti.shape.LineShape;
import matti.shape.composite.StyledGroup;
import matti.xml.XmlAppletSaver;
import matti.xml.XmlValueWriter;

import nlvm.basicshapeui.ImageShape;
import nlvm.basicshapeui.LabeledShape;
import nlvm.basicshapeui.ShapeGroup;
import nlvm.basicshapeui.BasicShape;
import nlvm.basicshapeui.ShapeRegistry;
import nlvm.basicshapeui.ShapeView;

/* Writes the current state of the pattern blocks applet as xml: the bounds
 * and origin of the workspace, followed by its shapes, groups and containers.
 */

public class PatternBlocksSaver extends XmlAppletSaver {

  /**
   * Walks the workspace items from last to first and fills the array from its end, so that each
   * non-empty StyledGroup sits ahead of the items written after it. Returns null for an empty
   * workspace.
   */
  private final ObjectList orderedShapes() {
    int count = workspace.getItemCount3();
    if (count == 0) return null;
    Object[] array = new Object[count];
    ObjectList shapes = new ObjectList();   // shapes deferred until the current group is written
    Item thread = null;                     // current group

    // Walk the workspace items from last to first, filling the array from the back.

    for (int i = count - 1, j = count - 1; i >= 0; i--) {
      Item shape = (Item)workspace.getItem3(i);
      // An empty StyledGroup does not open a group and is handled like a plain item.
      if ((shape instanceof StyledGroup) && (((StyledGroup)shape).childEnumeration().hasMoreElements())) {
        if (thread != null) { //  Write the previous group & its deferred shapes
          array[j--] = thread;
          if (shapes.size() > 0) {
            for (int n = shapes.size(), k = 0; k < n; k++) array[j--] = shapes.elementAt(k);
            shapes.removeAllElements();
          }
        }
        thread = shape; // keep it for later
        continue;
      }
      Item parent = workspace.getParentGroup(shape);
      if (parent != null) array[j--] = shape;
      else if (thread != null) {
        // If there are no more shapes directly under its control, save thread
        boolean found = false;
        // Searches earlier items for another non-group item whose parent is the current group. If
        // there is none, the group is placed here.
        for (int k = i - 1; !found && k >= 0; k--) {
          Item shape2 = (Item)workspace.getItem3(k);
          if ((shape2 instanceof StyledGroup) || (workspace.getParentGroup(shape2) != thread)) continue;
          found = true;
        }
        if (!found) {
          array[j--] = thread;
          thread = null;
          if (shapes.size() > 0) {
            for (int n = shapes.size(), k = 0; k < n; k++) {
              array[j--] = shapes.elementAt(k);
            }
            shapes.removeAllElements();
          }
          array[j--] = shape;
        } else shapes.add(shape);
      } else array[j--] = shape;
    }
    // A group still pending after the walk takes the slot before its members, and the shapes it
    // held back take the first slots.
    if (thread != null) array[shapes.size()] = thread;
    for (int n = shapes.size(), k = 0; k < n; k++) array[n - 1 - k] = shapes.elementAt(k);
    return new ObjectList(array, count);
  }

  public PatternBlocksSaver(MApplet applet) {
    super(applet);
    encoder.setPrecision(2);
    catalog = ((PatternBlocksApplet)applet).getShapeLibrary();
    toolbar = ((PatternBlocksApplet)applet).getPalette();
    workspace = ((PatternBlocksApplet)applet).getCanvas();
  }

  /**
   * Emits one document: the xml header, then the root element wrapping the workspace.
   */
  public void write() {
    println("<?xml version='1.0'?>");
    println("<PatternBlocksApplet>");
    writeWorkspace();
    println("</PatternBlocksApplet>");
  }

  // =================================================================================

  private XmlValueWriter encoder = new XmlValueWriter();
  private ShapeRegistry catalog;
  private ShapeView toolbar;
  private ShapeWorkspace workspace;

  /* Writes a list of shape type descriptions.
   */

  private final void writeShapeCatalog() {
    println("  <ShapeCatalog>");
    for (Enumeration jtems = catalog.elements(); jtems.hasMoreElements(); ) {
      BasicShape shape = (BasicShape)jtems.nextElement();
      if (shape instanceof LabeledShape) writeShapeType((LabeledShape)shape);
    }
    println("  </ShapeCatalog>");
  }

  /**
   * Each print after the first closes the previous attribute's quote. This lets src be inserted
   * inside the same tag only for image shapes.
   */
  private final void writeShapeType(LabeledShape shape) {
    Polygon pgon = shape.getPosition();
    print("   <ShapeType name='");
    print(shape.getName());
    print("' fillColor='");
    encoder.writeColor(out, shape.getFillColor());
    if (shape instanceof ImageShape) {
      print("' src='" + ((ImageShape)shape).getImageName());
    }
    print("' rotation='");
    print((new Integer(shape.getSize())).toString());
    println("'>");
    encoder.writePolygon(out, pgon);
    println("   </ShapeType>");
  }

  /* Writes the ordered sequence of tools in the palette,
   * noting the associated catalog shape.
   */

  private final void writeToolbar() {
    println("  <ShapeToolbar>");
    for (Enumeration jtems = toolbar.itemsEnumerator(); jtems.hasMoreElements(); ) {
      // Each palette button must carry its catalog BasicShape as user data, or the cast fails.
      BasicShape shape = (BasicShape)((GridButton)jtems.nextElement()).getUserData();
      print("   <ToolbarItem shape='");
      print(shape.getName());
      println("'/>");
    }
    println("  </ShapeToolbar>");
  }

  private final void writeWorkspace() {
    Rectangle2 bounds = workspace.getWorldBounds();

    Border border = workspace.getBorder();
    // The saved origin is the world point at the inner top-left corner of the border in the
    // scrolled view, so it changes with scrolling.
    Vector2 origin = workspace.toWorldPoint(workspace.getScrollOffset().addXY(border.getLeft(), border.getTop()));
    println(" <PatternBlocksWorkspace x_min='" + bounds.getMinX() + "' x_max='" + bounds.getMaxX() +
             "' y_min='" + bounds.getMinY() + "' y_max='" + bounds.getMaxY() +
             "' x_origin='" + origin.x + "' y_origin='" + origin.y + "'>");

    // Write the shapes, opening and closing group and container tags
    ObjectList shapes = orderedShapes();
    if (shapes != null) {
      // These flags record whether a ShapeGroup or ShapeContainer tag is open. Opening a new one
      // of the same kind first closes the previous one.
      boolean isGrouping = false;
      boolean isStacking = false;
      for (int i = 0, n = shapes.size(); i < n ; i++) {
        Object shape = shapes.get(i);
        // ShapeGroup is tested before StyledGroup, so an item that is both is written as a
        // container.
        if (shape instanceof ShapeGroup) {
          if (isGrouping) println("  </ShapeGroup>");
          isGrouping = false;
          if (isStacking) println("  </ShapeContainer>");
          else isStacking = true;
          print("  <ShapeContainer");
          MColor color = ((Figure)shape).getStartColor();
          if (color != null) print(" fillColor='" + encoder.formatColor(color) + "'");
          println(" >");
          Polygon pgon = ((Figure)shape).getShape();
          if (pgon != null) encoder.writePolygon(out, pgon);
          // Its members, topmost first, go inside the tag (containers lie below all other shapes)
          for (int k = 0; k < n; k++) if (workspace.findGroupContaining((Item)shapes.get(k)) == shape) writeShape((Item)shapes.get(k));
        } else if (shape instanceof StyledGroup) {
          if (isGrouping) println("  </ShapeGroup>");
          else isGrouping = true;
          println("  <ShapeGroup>");
        } else {
          if (workspace.findGroupContaining((Item)shape) != null) continue; // written in its container
          // Close the open group or container when the shape lies outside it
          if (workspace.getParentGroup((Item)shape) == null && isGrouping) {
            println("  </ShapeGroup>");
            isGrouping = false;
          }
          if (workspace.findGroupContaining((Item)shape) == null && isStacking) {
            println("  </ShapeContainer>");
            isStacking = false;
          }
          writeShape((Item)shape);
        }
      }
      // At the end every open tag is closed, the group before the container.
      if (isGrouping) println("  </ShapeGroup>");
      if (isStacking) println("  </ShapeContainer>");
    }
    println(" </PatternBlocksWorkspace>");
  }

  private final void writeShape(Item shape) {
    // Items that are not Figures are skipped without output.
    if (!(shape instanceof Figure)) return;
    print("    <Shape");
    MColor color = ((Figure)shape).getStartColor();
    if (color != null) print(" fillColor='" + encoder.formatColor(color) + "'");
    if (shape instanceof LineShape) {
      print(" src='" + ((LineShape)shape).getSource() + "'");
    }
    println(" >");
    Polygon pgon = ((Figure)shape).getShape();
    if (pgon != null) encoder.writePolygon(out, pgon);
    println("\r\n    </Shape>");
  }

}
