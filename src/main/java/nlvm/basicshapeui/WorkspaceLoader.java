/*
 * Rebuilds the editor's shapes from an XML workspace document. readDocument takes the root
 * element, looks up a Workspace descendant, clears the editor, then walks the Workspace element's
 * direct children. Shape elements become figures created by the editor, ShapeGroup elements become
 * styled groups of their Shape children, and other element names are skipped. Colour and polygon
 * text is parsed by an XmlValueReader. The constructor casts the applet to BasicShapeApplet and
 * keeps its registry, shape panel and editor, so it must run after those exist.
 */
package nlvm.basicshapeui;

import java.util.Enumeration;

import matti.gui.MColor;
import matti.gui.MApplet;
import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.projection.ObjectList;
import matti.shape.Figure;
import matti.shape.Item;
import matti.shape.composite.StyledGroup;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlElement;
import matti.xml.XmlElementIterator;
import matti.xml.XmlValueReader;

public class WorkspaceLoader extends XmlAppletLoader {
    protected ShapeView panel;
    protected XmlValueReader parser = new XmlValueReader();
    protected ShapeRegistry registry;
    protected ShapeEditor transform;

    /**
     * The applet is repainted only when a document was loaded and parsed without throwing. Errors are
     * printed, not rethrown.
     */
    protected void readDocument() {
        try {
            XmlElement doc = getRootElement();
            if (doc != null) {
                parseWorkspace(doc);
                getMApplet().refresh();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    protected void parseWorkspace(XmlElement root) {
        XmlElement node = root.findDescendant("Workspace");
        if (node != null) {
            parseShapes(node);
        }
    }

    protected void parseShapes(XmlElement root) {
        // Clearing first means a load replaces the current shapes instead of adding to them.
        this.transform.removeAll();
        XmlElement curr = root.getFirstChild();
        while (curr != null) {
            String name = curr.getName();
            if (name != null && name.equals("Shape")) {
                parseShape(curr);
            } else if (name != null && name.equals("ShapeGroup")) {
                parseShapeGroup(curr);
            }
            curr = curr.getNextSibling();
        }
    }

    /**
     * Empties the editor and resets its view without touching the registry or the panel.
     */
    public void reset() {
        this.transform.removeAll();
        this.transform.resetView();
    }

    protected Figure parseShape(XmlElement node) {
        Vector2 startPoint = new Vector2();
        Figure fig = null;
        String colorStr = node.getAttribute("fillColor");
        MColor color = null;
        // An empty fillColor leaves color null, which is then passed to createShape.
        if (colorStr.length() != 0) {
            color = this.parser.parseColor(colorStr);
        }
        Polygon polygon = this.parser.readPolygon(node.findDescendant("CPolygon"));
        // If no polygon is read from a CPolygon descendant, no figure is created and null is
        // returned.
        if (polygon != null) {
            fig = (Figure) this.transform.createShape(polygon, color);
        }
        return fig;
    }

    /**
     * Entries for Shape elements without a polygon are null and are still passed to add.
     */
    protected void parseShapeGroup(XmlElement root) {
        ObjectList shapes = new ObjectList();
        XmlElementIterator iterator = root.getChildrenNamed("Shape");
        while (iterator.hasNext()) {
            shapes.add(parseShape(iterator.next()));
        }
        // The group is built on the editor and filled only after all of its shapes have been
        // created by parseShape.
        StyledGroup group = new StyledGroup(this.transform);
        Enumeration iter = shapes.elements();
        while (iter.hasMoreElements()) {
            group.add((Item) iter.nextElement());
        }
    }

    public WorkspaceLoader(MApplet applet) {
        super(applet);
        this.registry = ((BasicShapeApplet) applet).getRegistry();
        this.panel = ((BasicShapeApplet) applet).getShapePanel();
        this.transform = ((BasicShapeApplet) applet).getTransform();
    }
}
