/*
 * Writes the graph editor's segments and faces as XML, each vertex as a CPoint. write wraps one
 * ConGraph element in a ConGraphApplet root. writeGraph walks the editor's items in list order,
 * writing a Segment element with its start and end points or a Face element with its polygon, and
 * skipping any other item.
 */
package nlvm.congraph;

import java.util.Enumeration;

import matti.gui.MApplet;
import matti.xml.XmlValueWriter;
import matti.xml.XmlAppletSaver;

public class ConGraphSaver extends XmlAppletSaver {

    private XmlValueWriter pointWriter = new XmlValueWriter();
    private GraphEditor graph;
    
    public void write() {
        println("<?xml version='1.0'?>");
        println("<ConGraphApplet>");
        writeGraph();
        println("</ConGraphApplet>");
    }

    private final void writeGraph() {
        println("<ConGraph>");

        Enumeration enumeration = graph.getItemList();
        while (enumeration.hasMoreElements()) {
            Object o = enumeration.nextElement();
            if (o instanceof Segment) {
                matti.geometry.Segment segment = (Segment)o;
                // print adds no newline, so each Segment with its two points stays on one line.
                print("<Segment>");
                print(pointWriter.format(segment.getStart()));
                print(pointWriter.format(segment.getEnd()));
                println("</Segment>");
            }
            if (o instanceof Face) {
                Face face = (Face)o;
                print("<Face>");
                // A Face goes to format(Polygon), which puts each vertex on its own line inside a
                // CPolygon, with no indent.
                print(pointWriter.format(face));
                println("</Face>");
            }
        }

        println("</ConGraph>");
    }

    public ConGraphSaver(MApplet applet) {
        super(applet);
        // Two decimals, rounded half up: 3.14159 is written as 3.14 and 2.0 as 2.00.
        pointWriter.setPrecision(2);
        graph = ((ConGraphApplet)applet).getGraph();
    }
}
