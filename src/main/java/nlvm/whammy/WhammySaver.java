/*
 * Writes the applet's state as XML: a whammyConfig root holding the voter count, then one vote
 * element per ballot from buildBallotData. The constructor casts its applet to WhammyApplet, so it
 * must be given one.
 */
package nlvm.whammy;

import java.util.Enumeration;

import matti.gui.MApplet;
import matti.xml.XmlAppletSaver;

public class WhammySaver extends XmlAppletSaver
{
    private WhammyApplet whammyApplet;

    public void write()
    {
        writeLine("<?xml version='1.0'?>");
        writeLine("<whammyConfig>");
        writeLine("  <votercount>" + whammyApplet.getVoterCount() + "</votercount>");
        writeVotes();
        writeLine("</whammyConfig>");
    }

    private final void writeVotes()
    {
        for (Enumeration<int[]> ev = whammyApplet.buildBallotData(); ev.hasMoreElements(); )
        {
            int[] vote = ev.nextElement();
            // Each ballot array needs at least three entries, or this throws; only the first three
            // are written, as option1 to option3.
            writeLine("  <vote option1='" + vote[0] + "' option2='" + vote[1] + "' option3='" + vote[2] + "' />");
        }
    }

    public WhammySaver(MApplet a)
    {
        super(a);
        whammyApplet = (WhammyApplet) a;
    }
}
