/*
 * Reads the applet's XML document, where each ConGraph child of the ConGraphApplet root is one
 * problem made of segments and faces. The first problem is loaded into the applet's GraphEditor at
 * once. With two or more, every problem element is kept in order and the loader registers itself
 * with the applet so selectProblem can reload one by index. The constructor gets the graph from
 * the applet, so the applet's components must already exist when the loader is made.
 */
package nlvm.congraph;

import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.gui.MApplet;
import matti.projection.ObjectList;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlElement;
import matti.xml.XmlElementIterator;
import matti.xml.XmlValueReader;

public class ConGraphLoader extends XmlAppletLoader {

    private XmlValueReader parser = new XmlValueReader();
    private GraphEditor graph;

    private String source;
    private ObjectList problems;

    protected void readDocument() {
        XmlElement root = getRootElement("ConGraphApplet");
        // With no root element, the graph is left as it is.
        if (root == null) return;

        XmlElementIterator children = root.getChildrenById("ConGraph");
        int count = children.count();
        XmlElement first = null;

        if (count > 0) {
            first = children.next();
            loadProblem(first);
        }

        // A single problem keeps no list and is never attached, so selectProblem does nothing for
        // it.
        if (count > 1) {
            problems = new ObjectList();
            problems.add(first);

            for (int i=1 ; i<count ; i++) {
                XmlElement next = children.next();
                problems.add(next);
            }

            ((ConGraphApplet)getMApplet()).attachLoader(this, count);
        }
    }

    void selectProblem(int i) {
        // An index past the end is ignored and leaves the current graph.
        if (problems != null && i < problems.size()) {
            loadProblem((XmlElement)problems.elementAt(i));
        }
    }

    /**
     * Resets the graph, then adds a Segment child as an edge from its first two CPoint children
     * and a Face child as a polygon; other children are skipped. The counts and one refresh at the end.
     */
    private final void loadProblem(XmlElement element) {
        graph.reset();
        XmlElement child = element.getFirstChild();

        while (child != null) {
            if ("Segment".equals(child.getName())) {
                XmlElementIterator points = child.getChildrenById("CPoint");

                Vector2 start = parser.readPoint(points.next());
                Vector2 end = parser.readPoint(points.next());
                Segment segment = new Segment(start, end);
                graph.addEdge(segment);
            } else
            if ("Face".equals(child.getName())) {
                XmlElement polygonElement = child.findChildById("CPolygon");
                Polygon polygon = parser.readPolygon(polygonElement);
                graph.addPolygon(polygon);
            }
            
            // Moves on through the parent's own child cursor, which getFirstChild above started.
            child = element.nextChild();
        }

        graph.reportCounts();
        graph.repaint();
    }

    public void reset() {
    }

    public ConGraphLoader(MApplet applet) {
        super(applet);
        graph = ((ConGraphApplet)applet).getGraph();
    }
}
