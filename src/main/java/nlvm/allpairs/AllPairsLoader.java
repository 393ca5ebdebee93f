package nlvm.allpairs;

import matti.gui.MApplet;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlElement;
import matti.xml.XmlElementIterator;

/**
 * This class loads scenarios for the all pairs applet
 * from its XML configuration.
 *
 * @see AllPairsApplet
 */
public
class AllPairsLoader extends XmlAppletLoader
{

    /**
     * Does nothing unless an "allPairsConfig" element exists, so the current points are kept when
     * it is missing. Only the first "numpoints" and "lowerleftcoords" children are read. Every
     * "pair" child adds a point, in document order.
     */
    protected void readDocument()
    {
        XmlElement settings = getRootElement("allPairsConfig");
        if (settings == null) {
            return;
        }

        // remove previous settings
        ((AllPairsApplet)applet).clearPoints();

        // load the grid size
        XmlElementIterator it = settings.getChildrenById("numpoints");
        if (it.hasNext()) {
            XmlElement value = it.next();
            int x = value.getInt("x");
            int y = value.getInt("y");
            ((AllPairsApplet)applet).setGridSize(x,y);
        }


        // load the lower left coordinates
        it = settings.getChildrenById("lowerleftcoords");
        if (it.hasNext()) {
            XmlElement value = it.next();
            int x = value.getInt("x");
            int y = value.getInt("y");
            ((AllPairsApplet)applet).setOrigin(x,y);
        }

        // load in the pairs
        it = settings.getChildrenById("pair");
        while (it.hasNext()) {
            XmlElement value = it.next();
            int x = value.getInt("x");
            int y = value.getInt("y");
            ((AllPairsApplet)applet).addPoint(x,y);
        }
        ((AllPairsApplet)applet).redraw();
    }

    public void reset()
    {
        ((AllPairsApplet)applet).clearPoints();
    }

    public AllPairsLoader(MApplet applet)
    {
        super(applet);
    }

}
