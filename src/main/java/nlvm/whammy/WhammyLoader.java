/*
 * Loads voting data from the whammyConfig root into the WhammyApplet. It first clears all votes,
 * then passes on the first votercount value, then gives each vote element's three option
 * attributes to the applet as a ballot numbered from 0.
 */
package nlvm.whammy;

import matti.gui.MApplet;
import matti.xml.XmlAppletLoader;
import matti.xml.XmlElement;
import matti.xml.XmlElementIterator;

public class WhammyLoader extends XmlAppletLoader
{
    protected void readDocument()
    {
        XmlElement top = getRootElement("whammyConfig");
        // Without the root element, the existing votes are left untouched.
        if (top == null) return;
        ((WhammyApplet) this.applet).clearAllVotes();
        int n = 0;
        XmlElementIterator xei = top.getChildrenById("votercount");
        if (xei.hasNext())
        {
            XmlElement xe = xei.next();
            ((WhammyApplet) this.applet).parseVoterCount(xe.getValue());
        }
        xei = top.getChildrenById("vote");
        while (xei.hasNext())
        {
            XmlElement xe = xei.next();
            ((WhammyApplet) this.applet).setBallot(n++,
                xe.getAttribute("option1"), xe.getAttribute("option2"), xe.getAttribute("option3"));
        }
    }

    /**
     * Clears the votes without reading any document.
     */
    public void reset()
    {
        ((WhammyApplet) applet).clearAllVotes();
    }

    public WhammyLoader(MApplet a)
    {
        super(a);
    }
}
